/*
 * Plain holder for one review, with private fields and a bare getter and setter for each. Ids,
 * names, dates and text are strings, while the rating and the like count use numeric types. No
 * rule on the values is checked here.
 */
package com.chinaums.yesrunnerPlugin.model;

/**
 * A user's review of a company (BO07): who, when, the text, the stars, and the likes (isPraise 0 = not liked by me).
 */
public class CommentBean {
    /**
     * The same id a like or unlike request carries in GivePraiseParam.evaluationId.
     */
    private String evaluationId;
    private String userNickname;
    private String userMobile;
    private String pictureUrl;
    /**
     * Kept as text exactly as received. It is never parsed, so sorting by it compares strings.
     */
    private String createDate;
    private String evaluateContent;
    /**
     * A float, so a fractional rating such as 4.5 is kept as is.
     */
    private float serviceStar;
    /**
     * A plain int, so a missing value reads as 0.
     */
    private int praiseAmount;
    /**
     * A string code, not a boolean. Compare it with equals, and expect null if the reply leaves it
     * out.
     */
    private String isPraise;

    public String getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(String evaluationId) {
        this.evaluationId = evaluationId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public float getServiceStar() {
        return serviceStar;
    }

    public void setServiceStar(float serviceStar) {
        this.serviceStar = serviceStar;
    }

    public int getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(int praiseAmount) {
        this.praiseAmount = praiseAmount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }
}
