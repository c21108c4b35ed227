/*
 * Builds the query for the user's bound bank cards, sent to mobile/generic/info under message type
 * 79904310 and filtered by cardType and bizType. The response returns the card details as a list
 * of BindBankCard objects plus a memo.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;
import com.chinaums.jnsmartcity.net.okgoframe.IServerRequestDes;

import java.util.ArrayList;

/**
 * 转账支付选择已绑银行卡界面<br/>
 */
public class SecondPaySelectAction {

  /**
   * Uses the info URI rather than the pay URI used by the other payment requests in this package.
   */
  public static class QueryBindBankCardRequest extends NormalRequest implements IServerRequestDes {
    /**
     * 卡类型
     */
    public String cardType;
    /**
     * 业务类型
     */
    public String bizType;

    @Override
    public String getActionUri() {
      return "mobile/generic/info";
    }

    @Override
    public String getMsgType() {
      return "79904310";
    }

    @Override
    public String getRequestDes() {
      return " 信用卡还款查询卡列表";
    }
  }

  /**
   * bindCardDetail is null when the response has no card list, not an empty list.
   */
  public static class RealNameBindBankCardResponse extends NormalBaseResponse {
    /**
     * 已绑卡详细信息
     */
    public ArrayList<BindBankCard> bindCardDetail;
    /**
     * 备注
     */
    public String memo;
  }
}
