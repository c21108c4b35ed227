/*
 * Builds the request that stores a user's card list through the mobile/storage/save action, paired
 * with a response that adds nothing to the normal base response.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.base.NormalRequest;

/**
 * 保存实名认证用户的卡列表<br/>
 */
public class SaveHistoryCardListAction {

  public static class SaveHistoryCardListRequest extends NormalRequest {
    /**
     * Preset to a fixed key, so callers normally fill in only dataNo and dataDetail.
     */
    public String dataType = "get_user_auth_card_list";
    public String dataNo;
    public String dataDetail;

    @Override
    public String getActionUri() {
      return "mobile/storage/save";
    }

    @Override
    public String getMsgType() {
      return "";
    }
  }

  public static class SaveHistoryCardListResponse extends NormalBaseResponse {
  }

}
