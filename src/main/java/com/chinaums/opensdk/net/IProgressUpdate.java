/*
 * Callback that receives an integer progress value.
 */
package com.chinaums.opensdk.net;

/**
 * 进度更新接口
 * */
public interface IProgressUpdate {
	void updateProgress(int progress);
}
