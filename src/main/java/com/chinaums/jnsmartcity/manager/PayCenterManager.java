/*
 * Holds the payment code tables used by the Biz interface, order details and card binding, along
 * with the rules that map one set of codes to another. BizAppPayType codes are first turned into
 * OrderQueryPayType codes such as 4-1 or 36-2 by transferBizPayTypeToOrderPayType. Those lists
 * then feed the isSupport checks, getPayType and the two BusinessType methods, and the business
 * type they return picks a card type in CardType.getCardType. Every method is static and keeps no
 * state. Codes are compared as exact strings, so an input must match a constant character for
 * character.
 */
package com.chinaums.jnsmartcity.manager;

import android.text.TextUtils;

import com.chinaums.jnsmartcity.model.WrapperBindBankCard;

import java.util.ArrayList;
import java.util.List;

public class PayCenterManager {

    /**
     * Codes for the set of services a binding covers, as the trailing notes list. The two methods
     * choose one from an order's OrderQueryPayType list.
     */
    public static class BusinessType {
        public static final String REAL_NAME = "00";//实名认证
        public static final String NEW_ALL_FLAG = "01";
        public static final String BIND_CARD = "01";//实名认证+绑卡
        public static final String QUICK_PAY = "02";//实名认证+绑卡+快捷
        public static final String CASH_OUT = "03";//实名认证+绑卡+提现
        public static final String POS_PASSPORT = "04";//实名认证+绑卡+POS护照
        public static final String NO_CARD = "05";//实名认证+绑卡+快捷+无卡
        public static final String DYNAMIC_QUICK_PAY = "08";//实名认证+绑卡+快捷+无卡+动态授信，动态秒到
        public static final String DYNAMIC_NO_CARD = "09";//实名认证+绑卡+快捷+无卡+动态授信，动态无卡
        public static final String EVERYDAY_RICH = "98";//实名认证+绑卡+快捷+无卡+每日有钱
        public static final String ALL_FLAG = "99";//实名认证+绑卡+快捷+无卡+点钞

        /**
         * Dynamic codes win over plain ones: a list holding both 36-1 and 4-1 gives 08, and a list
         * with only 32-2 gives 02. A null, empty or unmatched list gives the empty string, which
         * getCardType treats as no business type.
         */
        public static String getQuickPayBusinessType(List<String> payTypeList) {
            if (payTypeList != null && payTypeList.size() > 0) {
                if (payTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_DYNAMIC_CREDITCARD) || payTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_DYNAMIC_DEBITCARD)) {
                    return BusinessType.DYNAMIC_QUICK_PAY;
                } else if (payTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_CREDIT_CARD) || payTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_DEBIT_CARD) ||
                        payTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_DYNAMIC_CREDITCARD_FIRST_GENERATION) || payTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_DYNAMIC_DEBITCARD_FIRST_GENERATION)) {
                    return BusinessType.QUICK_PAY;
                }
            }

            return "";
        }

        /**
         * Uses the same precedence for cardless payment: 35-1 or 35-2 gives 09; 1, 2, 26 or 27
         * gives 05; anything else, including a null or empty list, gives the empty string.
         */
        public static String getNoCardPayBusinessType(List<String> payTypeList) {
            if (payTypeList != null && payTypeList.size() > 0) {
                if (payTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_DYNAMIC_CREDIT) || payTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_DYNAMIC_DEBIT)) {
                    return BusinessType.DYNAMIC_NO_CARD;
                } else if (payTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_DEBIT) || payTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_CREDIT)
                        || payTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_DYNAMIC_CREDIT_FIRST_GENERATION)
                        || payTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_DYNAMIC_DEBIT_FIRST_GENERATION)) {
                    return BusinessType.NO_CARD;
                }
            }

            return "";
        }


    }

    /**
     * 绑卡类型
     * 0	借记卡
     * 1	贷记卡
     * 2	借贷合一
     * 7	园区卡
     */
    public static class CardType {
        public static final String DEBIT_CARD = "0";
        public static final String CREDIT_CARD = "1";
        public static final String ALL_CARD = "2";
        public static final String PARK_CARD = "7";

        /**
         * saleTypeList is read only when businessType is one of the four handled codes, and then
         * it must not be null. In each branch, both credit and debit codes give 2 and credit alone
         * gives 1. Anything else, even a list with neither, falls to debit 0. Example: business
         * type 08 with [36-1] gives 1, and with [36-2] or [] gives 0. Any other business type, or
         * an empty one, gives the empty string.
         */
        public static String getCardType(String businessType, List<String> saleTypeList) {
            String cardType = "";
            if (!TextUtils.isEmpty(businessType)) {
                if (businessType.equals(BusinessType.DYNAMIC_QUICK_PAY)) {
                    // The dynamic branches build their codes from the SaleType prefix, so 36
                    // joined with -1 equals the 36-1 constant used in OrderQueryPayType.
                    if (saleTypeList.contains(SaleType.DYNAMIC_PAY_FASTPAY + "-" + "1") && saleTypeList.contains(SaleType.DYNAMIC_PAY_FASTPAY + "-" + "2")) {
                        cardType = ALL_CARD;
                    } else if (saleTypeList.contains(SaleType.DYNAMIC_PAY_FASTPAY + "-" + "1")) {
                        cardType = CREDIT_CARD;
                    } else {
                        cardType = DEBIT_CARD;
                    }
                } else if (businessType.equals(BusinessType.QUICK_PAY)) {
                    // This branch checks only the plain 4-1 and 4-2, so a list whose quick codes
                    // are all first-generation 32-x falls to debit 0. The cardless branch below
                    // treats lists holding only 26 or 27 the same way.
                    if (saleTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_CREDIT_CARD) && saleTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_DEBIT_CARD)) {
                        cardType = ALL_CARD;
                    } else if (saleTypeList.contains(OrderQueryPayType.PAYTYPE_QUICK_CREDIT_CARD)) {
                        cardType = CREDIT_CARD;
                    } else {
                        cardType = DEBIT_CARD;
                    }
                } else if (businessType.equals(BusinessType.DYNAMIC_NO_CARD)) {
                    if (saleTypeList.contains(SaleType.DYNAMIC_PAY_NOCARD + "-" + "1") && saleTypeList.contains(SaleType.DYNAMIC_PAY_NOCARD + "-" + "2")) {
                        cardType = ALL_CARD;
                    } else if (saleTypeList.contains(SaleType.DYNAMIC_PAY_NOCARD + "-" + "1")) {
                        cardType = CREDIT_CARD;
                    } else {
                        cardType = DEBIT_CARD;
                    }
                } else if (businessType.equals(BusinessType.NO_CARD)) {
                    if (saleTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_CREDIT) && saleTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_DEBIT)) {
                        cardType = ALL_CARD;
                    } else if (saleTypeList.contains(OrderQueryPayType.PAYTYPE_NONE_CARD_CREDIT)) {
                        cardType = CREDIT_CARD;
                    } else {
                        cardType = DEBIT_CARD;
                    }
                }
            }
            return cardType;
        }
    }

    public static class SaleType {
        public static String BOX = "0";                 //密码键盘
        public static String NOCARD = "1";              //扫码
        public static String NOCARD_CREDITCARD = "2";   //贷记扫码
        public static String ACCOUNTPAY = "3";          //账户支付
        public static String FASTPAY = "4";             //快捷支付
        public static String AGENTPAY = "5";            //一键缴费
        public static String WITHHOLDING = "6";         //代扣缴费
        public static String WITHHOLD = "7";            //代扣还款
        public static String ICCARDPAY = "10";          //金卡金融IC卡支付
        public static String QUICKPASS = "11";          //金卡金融非接触式IC卡支付
        public static String QUICKPASS_OFFLINE = "12";  //国密非接触式脱机消费
        public static String MINSHENG_PREPAIDCARD_PAY = "20";//民生预付卡支付
        public static String SECURITIES_FUNDS_NOCARD = "21";
        /**
         * The dynamic prefixes 35 and 36, followed by -1 or -2, form the card-specific codes that
         * getCardType and supportDynamicPay check.
         */
        public static final String DYNAMIC_PAY_ACCOUNT = "37";                          //动态授信，动态靠前,账户支付
        public static final String DYNAMIC_PAY_FASTPAY = "36";                          //动态授信，动态秒到,快捷支付
        public static final String DYNAMIC_PAY_NOCARD = "35";                           //动态授信，动态无卡
        public static final String DYNAMIC_PREPARE_FASTPAY = "34";                      //动态授信，动态秒到,快捷预授权
        public static final String DYNAMIC_PREPARE_NOCARD = "33";                       //动态授信，动态无卡,无卡预授权
        public static final String MPOS_MOBILEPAY = "38";                               //MPOS手机令牌码支付
        public static final String APPLE_PAY = "50";                                    //Applay Pay
        public static final String WALLET_PAY = "55";                                  //钱包支付
        public static final String NONSTANDARD_PAY_NOCARD = "56";                       //non-standard-Api-芯片无卡支付
        public static String NEW_NOCARD_DEBIT = "26";                                   //新版招行无卡借记卡
        public static String NEW_NOCARD_CREDIT = "27";                                  //新版招行无卡贷记卡
        public static String INTEGRATEDPAYMENT_DEBIT_PREPARE = "28";                    //新版招行无卡借记卡预授权
        public static String INTEGRATEDPAYMENT_CREDIT_PREPARE = "29";                   //新版招行无卡贷记卡预授权
        public static String INTEGRATEDPAYMENT_PAY = "25";                              //集成支付
        public static String MOBILEPAY = "30";                                          //手机令牌码支付
        public static String CONFIGURATION_FAST_PREPARE = "31";                          //配置的快捷预授权
        public static String CONFIGURATION_FAST_PAY = "32";                              //配置的快捷支付
        public static String NDER_MOBILEPAY = "33";                                     //微信、支付宝无卡支付
    }

    //订单详情中paytype中的paytype
    public static class OrderQueryPayType {
        public static final String PAYTYPE_BOX = "0"; //密码键盘
        public static final String PAYTYPE_NONE_CARD_DEBIT = "1";//无卡借记卡
        public static final String PAYTYPE_NONE_CARD_CREDIT = "2";//无卡贷记卡
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_CREDIT_FIRST_GENERATION = "27";//招行无卡贷记卡
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_CREDIT = "35-1";//动态无卡贷记卡
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_DEBIT_FIRST_GENERATION = "26";//招行无卡借记卡
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_DEBIT = "35-2";//动态无卡借记卡
        public static final String PAYTYPE_ACCOUNT = "3";//账户
        public static final String PAYTYPE_DYNAMIC_ACCOUNT = "37"; //动态账户支付
        public static final String PAYTYPE_CONTACT_IC_CARD = "10";//金卡金融IC卡
        public static final String PAYTYPE_NONE_CONTACT_IC_CARD = "11";//金卡金融非接IC卡
        /**
         * Card-specific codes end in -1 for credit and -2 for debit, as 4-1 and 4-2 show; the 35,
         * 36 and 32 families follow the same pattern.
         */
        public static final String PAYTYPE_QUICK_CREDIT_CARD = "4-1";//快捷贷记卡
        public static final String PAYTYPE_QUICK_DEBIT_CARD = "4-2";//快捷借记卡
        public static final String PAYTYPE_QUICK_DYNAMIC_CREDITCARD = "36-1";//动态快捷贷记卡
        public static final String PAYTYPE_QUICK_DYNAMIC_DEBITCARD = "36-2";//动态快捷借记卡
        public static final String PAYTYPE_QUICK_DYNAMIC_CREDITCARD_FIRST_GENERATION = "32-1";//招行贷记卡
        public static final String PAYTYPE_QUICK_DYNAMIC_DEBITCARD_FIRST_GENERATION = "32-2";//招行借记卡
        public static final String PAYTYPE_POINT_PAY = "41";// 积分支付

        /**
         * Each isSupport check tests plain membership of exact codes, and payTypes must not be
         * null.
         */
        public static boolean isSupportDynamicAccountPay(List<String> payTypes) {
            if (payTypes.contains(PAYTYPE_DYNAMIC_ACCOUNT)) {
                return true;
            }
            return false;
        }

        public static boolean isSupportDynamicQuickPay(List<String> payTypes) {
            if (payTypes.contains(PAYTYPE_QUICK_DYNAMIC_CREDITCARD) || payTypes.contains(PAYTYPE_QUICK_DYNAMIC_DEBITCARD)) {
                return true;
            }
            return false;
        }

        public static boolean isSupportNormalAccountPay(List<String> payTypes) {
            if (payTypes.contains(PAYTYPE_ACCOUNT)) {
                return true;
            }
            return false;
        }

        public static boolean isSupportBoxPay(List<String> payTypes) {
            if (payTypes.contains(PAYTYPE_BOX)) {
                return true;
            }
            return false;
        }

        /**
         * Normal quick pay also counts the first-generation codes 32-1 and 32-2, matching the 02
         * branch of getQuickPayBusinessType.
         */
        public static boolean isSupportNormalQuickPay(List<String> payTypes) {
            if (payTypes.contains(PAYTYPE_QUICK_CREDIT_CARD) || payTypes.contains(PAYTYPE_QUICK_DEBIT_CARD) || payTypes.contains(PAYTYPE_QUICK_DYNAMIC_CREDITCARD_FIRST_GENERATION) || payTypes.contains(PAYTYPE_QUICK_DYNAMIC_DEBITCARD_FIRST_GENERATION)) {
                return true;
            }
            return false;
        }

        /**
         * Normal cardless pay counts 1, 2 and the first-generation 26 and 27, matching the 05
         * branch of getNoCardPayBusinessType.
         */
        public static boolean isSupportNormalCardPay(List<String> payTypes) {
            if (payTypes.contains(PAYTYPE_NONE_CARD_DEBIT) || payTypes.contains(PAYTYPE_NONE_CARD_CREDIT) || payTypes.contains(PAYTYPE_NONE_CARD_DYNAMIC_CREDIT_FIRST_GENERATION) || payTypes.contains(PAYTYPE_NONE_CARD_DYNAMIC_DEBIT_FIRST_GENERATION)) {
                return true;
            }
            return false;
        }


        public static boolean isSupportDynamicCardPay(List<String> payTypes) {
            if (payTypes.contains(PAYTYPE_NONE_CARD_DYNAMIC_CREDIT) || payTypes.contains(PAYTYPE_NONE_CARD_DYNAMIC_DEBIT)) {
                return true;
            }
            return false;
        }

        /**
         * Built from SaleType prefixes: 37 alone, or 36-1 or 36-2. The dynamic cardless codes 35-1
         * and 35-2 do not count here.
         */
        public static boolean supportDynamicPay(List<String> payTypes) {
            return payTypes.contains(PayCenterManager.SaleType.DYNAMIC_PAY_ACCOUNT) ||
                    payTypes.contains(PayCenterManager.SaleType.DYNAMIC_PAY_FASTPAY + "-" + "2") ||
                    payTypes.contains(PayCenterManager.SaleType.DYNAMIC_PAY_FASTPAY + "-" + "1");
        }

        /**
         * Picks the pay type for a bound item, and bindBankCard must not be null. Example: credit
         * flag 1 with [4-1, 36-1] gives 36-1, and debit flag 0 with only [32-2] gives 4-2, because
         * first-generation codes map to the plain one. Null means the branch matched but no code
         * was available. The empty string means itemType was neither 0 nor 1, or the card info or
         * flag was missing or had another value.
         */
        public static String getPayType(WrapperBindBankCard bindBankCard, List<String> payTypes) {
            // 已匹配的卡类型下找不到可用支付方式时返回null
            String payType = null;
            // itemType 0 is a card. Its debitCreditFlag picks the branch (0 debit, 1 credit), and
            // the dynamic code is preferred over the plain one.
            if (bindBankCard.itemType == 0) {
                if (bindBankCard.cardInfo != null && !TextUtils.isEmpty(bindBankCard.cardInfo.debitCreditFlag)) {
                    if (bindBankCard.cardInfo.debitCreditFlag.equals("0")) {
                        if (payTypes.contains(PAYTYPE_QUICK_DYNAMIC_DEBITCARD)) {
                            payType = PAYTYPE_QUICK_DYNAMIC_DEBITCARD;
                        } else if (payTypes.contains(PAYTYPE_QUICK_DEBIT_CARD) || payTypes.contains(PAYTYPE_QUICK_DYNAMIC_DEBITCARD_FIRST_GENERATION)) {
                            payType = PAYTYPE_QUICK_DEBIT_CARD;
                        }
                        return payType;
                    } else if (bindBankCard.cardInfo.debitCreditFlag.equals("1")) {
                        if (payTypes.contains(PAYTYPE_QUICK_DYNAMIC_CREDITCARD)) {
                            payType = PAYTYPE_QUICK_DYNAMIC_CREDITCARD;
                        } else if (payTypes.contains(PAYTYPE_QUICK_CREDIT_CARD) || payTypes.contains(PAYTYPE_QUICK_DYNAMIC_CREDITCARD_FIRST_GENERATION)) {
                            payType = PAYTYPE_QUICK_CREDIT_CARD;
                        }
                        return payType;
                    }
                }

            } else if (bindBankCard.itemType == 1) {
                // itemType 1 is account pay: 37 is preferred over 3, and null comes back when
                // neither is offered.
                if (payTypes.contains(PAYTYPE_DYNAMIC_ACCOUNT)) {
                    return PAYTYPE_DYNAMIC_ACCOUNT;
                } else if (payTypes.contains(PAYTYPE_ACCOUNT)) {
                    return PAYTYPE_ACCOUNT;
                }
                return payType;
            }
            return "";
        }

        /**
         * 将Biz接口返回的appPayType转换为订单详情中的paytype
         */
        public static List<String> transferBizPayTypeToOrderPayType(List<String> payType) {

            // Walks the Biz codes in order and builds the matching order-detail list; payType must
            // not be null. A bare family code expands to both cards: Biz 2 or 6 adds 4-1 and 4-2,
            // 25 adds 36-1 and 36-2, 1 or 4 adds 1 and 2, and 24 adds 35-2 and 35-1. Example: [2,
            // 2-1, 23] gives [4-1, 4-2, 37].
            List<String> targetPayType = new ArrayList<>();
            for (String saleType : payType) {
                String tempSaleType;

                if (saleType.equals(BizAppPayType.PAYTYPE_ACCOUNT)) {
                    tempSaleType = PAYTYPE_ACCOUNT;
                } else if (saleType.equals(BizAppPayType.PAYTYPE_DYNAMIC_ACCOUNT)) {
                    tempSaleType = PAYTYPE_DYNAMIC_ACCOUNT;
                } else if (saleType.equals(BizAppPayType.PAYTYPE_QUICK_CARD) || saleType.equals(BizAppPayType.PAYTYPE_QUICK_DYNAMIC_FIRST_GENERATION)) {
                    // A family code adds both card codes: one here, and the other through the
                    // shared add at the end of the loop.
                    targetPayType.add(PAYTYPE_QUICK_CREDIT_CARD);
                    tempSaleType = PAYTYPE_QUICK_DEBIT_CARD;
                } else if (saleType.equals(BizAppPayType.PAYTYPE_QUICK_CREDIT_CARD) || saleType.equals(BizAppPayType.PAYTYPE_QUICK_DYNAMIC_CREDITCARD_FIRST_GENERATION)) {
                    // A single-card code is skipped when its code is already in the result, for
                    // example 2 followed by 2-1.
                    if (!targetPayType.contains(PAYTYPE_QUICK_CREDIT_CARD)) {
                        tempSaleType = PAYTYPE_QUICK_CREDIT_CARD;
                    } else {
                        continue;
                    }
                } else if (saleType.equals(BizAppPayType.PAYTYPE_QUICK_DEBIT_CARD) || saleType.equals(BizAppPayType.PAYTYPE_QUICK_DYNAMIC_DEBITCARD_FIRST_GENERATION)) {
                    if (!targetPayType.contains(PAYTYPE_QUICK_DEBIT_CARD)) {
                        tempSaleType = PAYTYPE_QUICK_DEBIT_CARD;
                    } else {
                        continue;
                    }
                } else if (saleType.equals(BizAppPayType.PAYTYPE_QUICK_DYNAMIC_SECOND_GENERATION)) {
                    targetPayType.add(PAYTYPE_QUICK_DYNAMIC_CREDITCARD);
                    tempSaleType = PAYTYPE_QUICK_DYNAMIC_DEBITCARD;
                } else if (saleType.equals(BizAppPayType.PAYTYPE_QUICK_DYNAMIC_CREDITCARD_SECOND_GENERATION)) {
                    if (!targetPayType.contains(PAYTYPE_QUICK_DYNAMIC_CREDITCARD)) {
                        tempSaleType = PAYTYPE_QUICK_DYNAMIC_CREDITCARD;
                    } else {
                        continue;
                    }
                } else if (saleType.equals(BizAppPayType.PAYTYPE_QUICK_DYNAMIC_DEBITCARD_SECOND_GENERATION)) {
                    if (!targetPayType.contains(PAYTYPE_QUICK_DYNAMIC_DEBITCARD)) {
                        tempSaleType = PAYTYPE_QUICK_DYNAMIC_DEBITCARD;
                    } else {
                        continue;
                    }
                } else if (saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD_DYNAMIC_FIRST_GENERATION) || saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD)) {
                    targetPayType.add(PAYTYPE_NONE_CARD_DEBIT);
                    tempSaleType = PAYTYPE_NONE_CARD_CREDIT;
                } else if (saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD_DYNAMIC_CREDIT_FIRST_GENERATION) || saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD_CREDIT)) {
                    if (!targetPayType.contains(PAYTYPE_NONE_CARD_CREDIT)) {
                        tempSaleType = PAYTYPE_NONE_CARD_CREDIT;
                    } else {
                        continue;
                    }
                } else if (saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD_DYNAMIC_DEBIT_FIRST_GENERATION) || saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD_DEBIT)) {
                    if (!targetPayType.contains(PAYTYPE_NONE_CARD_DEBIT)) {
                        tempSaleType = PAYTYPE_NONE_CARD_DEBIT;
                    } else {
                        continue;
                    }
                } else if (saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD_DYNAMIC_SECOND_GENERATION)) {
                    targetPayType.add(PAYTYPE_NONE_CARD_DYNAMIC_DEBIT);
                    tempSaleType = PAYTYPE_NONE_CARD_DYNAMIC_CREDIT;
                } else if (saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD_DYNAMIC_CREDIT_SECOND_GENERATION)) {
                    if (!targetPayType.contains(PAYTYPE_NONE_CARD_DYNAMIC_CREDIT)) {
                        tempSaleType = PAYTYPE_NONE_CARD_DYNAMIC_CREDIT;
                    } else {
                        continue;
                    }
                } else if (saleType.equals(BizAppPayType.PAYTYPE_NONE_CARD_DYNAMIC_DEBIT_SECOND_GENERATION)) {
                    if (!targetPayType.contains(PAYTYPE_NONE_CARD_DYNAMIC_DEBIT)) {
                        tempSaleType = PAYTYPE_NONE_CARD_DYNAMIC_DEBIT;
                    } else {
                        continue;
                    }
                } else {
                    // Codes with no order-detail equivalent, such as 0, 5, 9, 10 or 11, are
                    // dropped.
                    continue;
                }
                // The single add point for every branch that did not continue.
                targetPayType.add(tempSaleType);
            }
            return targetPayType;
        }

    }

    //Biz接口返回的appPayType
    public static class BizAppPayType {
        public static final String PAYTYPE_BOX = "0"; //密码键盘
        public static final String PAYTYPE_NONE_CARD = "1";//无卡，与下面的互斥
        public static final String PAYTYPE_NONE_CARD_CREDIT = "1-1";//无卡贷记卡
        public static final String PAYTYPE_NONE_CARD_DEBIT = "1-2";//无卡借记卡
        public static final String PAYTYPE_ACCOUNT = "3";//账户
        public static final String PAYTYPE_DYNAMIC_ACCOUNT = "23"; //动态账户支付
        public static final String PAYTYPE_PREPAID_CARD = "10";//民生预支付卡
        public static final String PAYTYPE_NONE_PREPAID_CARD = "11";//非民生预支付卡
        public static final String PAYTYPE_CONTACT_IC_CARD = "5";//金卡金融IC卡
        /**
         * The bare codes 2, 6, 25, 1, 4 and 24 stand for both cards of a family, while their -1
         * and -2 forms name credit and debit alone.
         */
        public static final String PAYTYPE_QUICK_CARD = "2";//快捷卡
        public static final String PAYTYPE_QUICK_CREDIT_CARD = "2-1";//快捷贷记卡
        public static final String PAYTYPE_QUICK_DEBIT_CARD = "2-2";//快捷借记卡

        public static final String PAYTYPE_QUICK_DYNAMIC_FIRST_GENERATION = "6";//第一代动态授信快捷支付，新版绑卡方式
        public static final String PAYTYPE_QUICK_DYNAMIC_CREDITCARD_FIRST_GENERATION = "6-1";//第一代动态授信快捷贷记卡，新版绑卡方式
        public static final String PAYTYPE_QUICK_DYNAMIC_DEBITCARD_FIRST_GENERATION = "6-2";//第一代动态授信快捷借记卡，新版绑卡方式

        /**
         * The same digits mean different things here than in OrderQueryPayType. Biz 4-1 is a
         * first-generation cardless credit code, while order-detail 4-1 is quick credit, so a Biz
         * list must go through transferBizPayTypeToOrderPayType before the order-detail checks
         * read it.
         */
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_FIRST_GENERATION = "4";//第一代动态授信无卡支付
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_CREDIT_FIRST_GENERATION = "4-1";//第一代动态授信无卡贷记卡
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_DEBIT_FIRST_GENERATION = "4-2";//第一代动态授信无卡借记卡

        public static final String PAYTYPE_QUICK_DYNAMIC_SECOND_GENERATION = "25";//第二代动态授信快捷支付，新版绑卡方式
        public static final String PAYTYPE_QUICK_DYNAMIC_CREDITCARD_SECOND_GENERATION = "25-1";//第二代动态授信快捷贷记卡，新版绑卡方式
        public static final String PAYTYPE_QUICK_DYNAMIC_DEBITCARD_SECOND_GENERATION = "25-2";//第二代动态授信快捷借记卡，新版绑卡方式

        public static final String PAYTYPE_NONE_CARD_DYNAMIC_SECOND_GENERATION = "24";//第二代动态授信无卡支付
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_CREDIT_SECOND_GENERATION = "24-1";//第二代动态授信无卡贷记卡
        public static final String PAYTYPE_NONE_CARD_DYNAMIC_DEBIT_SECOND_GENERATION = "24-2";//第二代动态授信无卡借记卡
        public static final String PAYTYPE_QUERY_CARD_BALANCE = "9"; //查询卡余额

    }
}
