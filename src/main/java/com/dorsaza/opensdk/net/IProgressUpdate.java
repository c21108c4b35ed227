/*
 * Receives the percentage of a body read so far, from HttpTransporter.
 */
package com.dorsaza.opensdk.net;

/**
 * 进度回调，0-100
 */
public interface IProgressUpdate {
    void onProgressUpdate(int progress);
}
