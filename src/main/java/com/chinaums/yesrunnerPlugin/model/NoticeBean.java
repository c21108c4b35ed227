/*
 * Plain holder for one notice, Serializable so it can be passed whole. It has four string fields,
 * each with a bare getter and setter.
 */
package com.chinaums.yesrunnerPlugin.model;

import java.io.Serializable;

/**
 * A company notice (MESE, messageType 3): title, text and date.
 */
public class NoticeBean implements Serializable {
    /**
     * The only field that identifies a notice; the title and date can repeat.
     */
    private String messageId;
    private String messageTitle;
    private String messageContent;
    /**
     * The date text as received. It is never parsed, so any ordering by it is by string.
     */
    private String createDate;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
