/*
 * LitePal row for one push message, with each field stored as a column. id has only a getter
 * because LitePal assigns it when the row is saved. Messages belong to a user only through the
 * phone string, so queries for one user must filter on it.
 */
package com.chinaums.jnsmartcity.model.dbmodel;

import org.litepal.crud.LitePalSupport;

/**
 * 推送消息记录（消息中心），按用户手机号区分
 */
public class HistoryMessage extends LitePalSupport {
    private int id;
    private String phone;   // 收到消息时登录的手机号
    private String time;    // 收到时间 yyyy-MM-dd HH:mm:ss
    private String title;
    private String content;
    private String url;     // 点开的页面，可为空
    /**
     * Read state is stored as text, so test it with "1".equals rather than as a boolean. A new
     * record holds null until setIsRead is called.
     */
    private String isRead;  // "1" 已读，"0" 未读

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
