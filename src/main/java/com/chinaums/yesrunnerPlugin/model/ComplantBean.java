/*
 * Holds one suggestion: its type, its text and a chosen flag. The two-argument constructor starts
 * the flag at false, but the no-argument one leaves it null, so getChoise may return null and
 * unboxing it would throw.
 */
package com.chinaums.yesrunnerPlugin.model;

public class ComplantBean {
    private String suggestType;
    private String suggest;
    private Boolean isChoise;


    public Boolean getChoise() {
        return isChoise;
    }

    public void setChoise(Boolean choise) {
        isChoise = choise;
    }

    public ComplantBean() {
    }

    public ComplantBean(String suggestType, String suggest) {
        this.suggestType = suggestType;
        this.suggest = suggest;
        isChoise = false;
    }

    public String getSuggestType() {
        return suggestType;
    }

    public void setSuggestType(String suggestType) {
        this.suggestType = suggestType;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
}
