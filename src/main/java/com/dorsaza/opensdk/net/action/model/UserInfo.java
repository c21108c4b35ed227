package com.dorsaza.opensdk.net.action.model;

/**
 * Every value is kept as a String, including counts, times and status flags. Callers parse them
 * when needed.
 */
public class UserInfo {
	public String usrsysid;
	public String userType;
	public String instNo;
	public String provinceCode;	//省代码
	public String cityCode;	//市代码
	public String districtCode;	//区县代码
	public String bankId;	//银行代码
	public String departNo;	//网店编号
	
		public String activeTime;	//激活时间
		public String city;	//市名称
		public String district;	//区县名称
		public String identityValidStat;	//实名制认证状态
		public String lstSuccIp;	//最近登录时Ip
		public String lstSuccTime;	//最近登录时间
		public String mobileLoginStat;	//手机号登录状态
		public String mobileValidStat;	//是否验证状态
		public String name;	//用户名
		public String nameLoginStat;	//用户名登录状态
		public String nickname;	//昵称
		public String regIp;	//注册IP
		public String regTime;	//注册时间
		public String userSource;	//用户来源
		
		public String bankName;	//银行名称
		public String loginGreeting;	//登录问候
		public String mobile;	//手机
		public String province;	//省名称
		
		public String emailValidStat;	//邮箱验证状态
		public String loginName;	//登录名
		public String userStat;	//用户状态
		public String emailLoginStat;	//邮箱登录状态
		public String cardNo;	//认证银行卡
		public String stateCode;	//国家二位代码
		public String realName;	//真实姓名
		/**
		 * A string, so it must be parsed before comparing or counting.
		 */
		public String failCount;	//登录失败次数
		public String certType;	//证件类型
		public String gender;	//性别
		public String zip;	//邮编
		public String bornDate;	//生日
		public String state;	//国家中文名称
		public String lstFailTime;	//最近登录失败时间
		/**
		 * Extension field, passed through as received.
		 */
		public String prop1;	//扩展字段
		public String address;	//地址
		public String lstFailIp;	//最近登录失败IP
		
		/**
		 * Fields from here on have no description.
		 */
		public String accountStat;	//账户状态
		public String email;
		public String dcType;
		public String accountNo;
		public String certNo;
}
