/*
 * Serializable record of a bound card with its bill, due-date and reminder fields. deepCopy clones
 * a card by writing it to an in-memory byte stream with Java serialization and reading it back, so
 * nested values such as limitDetail come back as separate objects.
 */
package com.chinaums.jnsmartcity.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class BindBankCard implements Serializable {

    /**
     * A fixed version id keeps serialized forms readable after compatible field changes.
     */
    private static final long serialVersionUID = -5771164565290725404L;

    public String cardPhone;// 卡内手机号码
    public String bankCode;// 银行代号
    public String bankCardNo;// 银行卡号
    public String bankName;// 开户银行名称
    public String debitCreditFlag;// 借贷款标识
    public String useType;//卡用途

    // ---------- 信用相关字段-----------
    public String isSettleDateNotice;
    public String isDueDateNotice;
    public String settleDate;// 结算日
    public String remindDay;// 提前提醒天数
    public String dueDate;// 到期日
    public int marginDay;// 距离到期时间
    public String invoiceAmount;// 账单金额
    public String payAmt;//实还金额
    public String discountAmt;//减免金额
    public String boundSource;//绑卡来源标识

    // -------- 附属信息 ----------
    public HashMap<String, String> limitDetail;// 限额详情

    public int select = 0;// 是否是首次还款标记

    public int order;//卡片排序

    /**
     * Returns null on IOException or ClassNotFoundException, so callers must check for null. Every
     * field must stay serializable: a field that is not makes writeObject throw
     * NotSerializableException, which lands in the IOException branch. A null item writes and
     * reads back as null.
     */
    public static BindBankCard deepCopy(BindBankCard item) {
        try {
            // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(item);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (BindBankCard) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
