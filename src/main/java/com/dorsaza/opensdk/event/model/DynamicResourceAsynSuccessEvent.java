package com.dorsaza.opensdk.event.model;

/**
 * 后台资源准备完成，备用工作区可以切换
 */
public class DynamicResourceAsynSuccessEvent extends AbsUmsBaseEvent {
}
