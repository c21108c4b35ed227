package com.chinaums.jnsmartcity.model;

/**
 * Profile of the logged-in user. Most strings start empty rather than null, but isRiskUser and
 * strongPwdFlag start null. isQuestionExist and identifyState are static: one value shared by
 * every instance that outlives any single object.
 */
public class LoginUserInfo {
    public String usrsysid = ""; // 用户系统编号
    public String email = "";  // 邮箱
    public String mobile = ""; // 手机号
    public String loginName = "";  // 登录名
    public String nameLoginStat = ""; // 使用登录名登录的状态
    public String mobileLoginStat = ""; // 使用手机登录的状态(启用，停用)
    public String emailLoginStat = "";    // 使用Email 登录的状态(启用，停用)
    public String mobileValidStat = ""; // 手机验证状态(1:未验证)
    public String emailValidStat = "";  // Email验证状态(1:未验证)
    public String accountNo = ""; // 帐户编号(用户收款帐户)
    public String accountStat = ""; // 帐户状态
    public String gender = "";  // 用户性别(F:女,M:男)
    public String stateCode = ""; //国家代码
    public String state = "";  //国家
    public String provinceCode = "";
    public String province = "";
    public String cityCode = "";
    public String city = "";
    public String districtCode = "";
    public String district = "";
    public String instNo = "";  // 开户机构号
    public String departNo = "";  // 开户部门号
    public String regIp = ""; // 注册IP
    public String nickname = ""; //用户昵称
    public String userType = ""; //用户等级(0系统管理员，1普通用户)
    public String userStat = ""; // 用户状态(1启用2停用)
    public String identityValidStat = ""; //用户身份证认证状态(1:未鉴权，2：已鉴权)
    public String userSource = "";//用户来源(1前台，2 后台)
    public String failCount = ""; //密码错误累计次数
    public String lstSuccTime = "";  // 最后登录成功时间
    public String lstFailTime = ""; // 最后登录失败时间
    public String lstSuccIp = "";  //最后登录成功地址
    public String lstFailIp = ""; // 最后登录失败地址
    public String loginGreeting = "";//登录问候语
    public String zip = "";  //邮编
    public String address = "";  //地址
    public String bornDate = "";  //生日
    public String regTime = "";  //注册时间
    public String activeTime = ""; // 激活时间
    public String name = "";    // 姓名
    public String certType = "";   //证件类型
    public String certNo = ""; //证件号码
    public String realName = ""; //真实姓名

//state	国家
//stateCode	国家代码
//province	省份
//provinceCode	省份代码
//city	城市
//cityCode	城市代码
//district	行政区域
//districtCode	行政区域代码

    public String dcType = "";  //借贷标识(1:借记卡,2:信用卡)
    public String bankId = "";  //开户行行号
    public String bankName = "";  //开户行名称
    public String cardNo = "";  //银行卡账号

    public String prop1 = "";
    public String prop2 = "";
    public String prop3 = "";// 用户标签【231-信用卡持卡人】【232-机具商户】
    public String prop4 = "";// 用户标签【231】【OPENCUP_USER】【TOUCHPAYSE】

    /**
     * 0 用户未制定信用卡密码
     * 1.用户选择信用卡还款
     */
    public static String isQuestionExist = "";

    // 风险用户标识
    public String isRiskUser;
    public String addUser = "";
    public String addTime = "";
    public String modifyUser = "";
    public String modifyTime = "";

    /**
     * Unlike pinFlag, this has no default and stays null until set.
     */
    public String strongPwdFlag;//强密码标识
    public String pinFlag = ""; // flag == 0  未设置密码   flag == 1  已设置密码
    /**
     * 用户是否进行鉴权   1.未鉴权   2.鉴权
     */
    public static String identifyState = "";

}
