/*
 * Pairs a bank card with a list item type and a flag, all public fields.
 */
package com.chinaums.jnsmartcity.model;

public class WrapperBindBankCard {
    public BindBankCard cardInfo;
    public int itemType = 0;
    public int isSupportOrder;

    /**
     * The isShowTag argument is stored in isSupportOrder.
     */
    public WrapperBindBankCard(BindBankCard data, int itemType, int isShowTag) {
        this.cardInfo = data;
        this.itemType = itemType;
        this.isSupportOrder = isShowTag;
    }
}
