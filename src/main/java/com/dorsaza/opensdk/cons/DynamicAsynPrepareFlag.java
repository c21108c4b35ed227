package com.dorsaza.opensdk.cons;

/**
 * 后台准备（下载、校验、解压到备用工作区）的状态
 */
public enum DynamicAsynPrepareFlag {
    /** 没有进行中的准备 */
    None,
    /** 正在准备 */
    Preparing,
    /** 备用工作区已就绪，等待切换 */
    Success,
    /** 准备失败 */
    Error
}
