package com.chinaums.jnsmartcity.callback;

/**
 * Extends the confirm-and-cancel callback with a third action, onIgnoreCurrentVersion.
 */
public interface VersionUpgradeCallBack extends NormalDialogCallBack {
    void onIgnoreCurrentVersion();
}
