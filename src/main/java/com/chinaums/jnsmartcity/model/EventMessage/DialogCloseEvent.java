package com.chinaums.jnsmartcity.model.EventMessage;

/**
 * 通知等待中的过渡界面关闭
 */
public class DialogCloseEvent {
}
