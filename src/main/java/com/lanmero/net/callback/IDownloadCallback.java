/*
 * Download callback that supplies a storage location and receives progress, success or an error.
 */
package com.lanmero.net.callback;

/**
 * @Describe 下载回调
 */

public interface IDownloadCallback {

    String storeUrl();

    void onSuccess(String url);

    void onProgress(long progress, long total, boolean done);

    void onError(Throwable e);
}
