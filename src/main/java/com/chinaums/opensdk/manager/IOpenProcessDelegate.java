/*
 * Gives the SDK the integrating app's client description and external session;
 * MyOpenManagerLoader's implementation returns null for the session.
 */
package com.chinaums.opensdk.manager;

import com.chinaums.opensdk.net.action.model.ExternalSession;

/**
 * 接入方提供的处理委托
 */
public interface IOpenProcessDelegate {
    OpenDelegateDefined.Client getClient();

    ExternalSession getExternalSessionBean();
}
