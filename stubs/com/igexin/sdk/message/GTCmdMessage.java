/*
 * Stand-in for the Getui push SDK's command result message (see com/igexin/sdk/PushManager.java).
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
