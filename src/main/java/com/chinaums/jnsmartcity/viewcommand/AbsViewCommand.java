/*
 * Base for a deferred click: subclasses replay it in execute, and the activated flag decides
 * whether it may run when the page returns.
 */
package com.chinaums.jnsmartcity.viewcommand;

/**
 * 视图命令：一次被门槛（登录、实名、银行卡认证）拦下的点击，门槛通过后由 ViewCommandManager 重放
 */
public abstract class AbsViewCommand {
    /**
     * 已去办理门槛，回到页面时可以执行
     */
    private boolean activated;

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public abstract void execute();
}
