/*
 * The body arrives as a single onNext item and is copied synchronously on the delivering thread,
 * so the file is closed before onSuccess runs. The download callback hears of the file and of
 * every failure. The request callback hears of the start, of stream errors and of the end.
 */
package com.lanmero.net.observer;

import com.lanmero.net.callback.IDownloadCallback;
import com.lanmero.net.callback.INetCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Writes a downloaded body to the download callback's storeUrl() and reports the file's path to
 * its onSuccess, or the failure to its onError. The request callback, if any, gets onStart and
 * onFinished. Either callback may be null.
 */
public class DownloadObserver<T> implements Observer<ResponseBody> {

    private final INetCallBack<T> mCallBack;

    private final IDownloadCallback mDownloadCallback;

    public DownloadObserver(INetCallBack<T> callBack, IDownloadCallback downloadCallback) {
        this.mCallBack = callBack;
        this.mDownloadCallback = downloadCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mCallBack != null) {
            mCallBack.onStart();
        }
    }

    @Override
    public void onNext(ResponseBody body) {
        // With nobody to write for, the body is still closed to release the connection.
        if (mDownloadCallback == null) {
            body.close();
            return;
        }
        String path = mDownloadCallback.storeUrl();
        try {
            File file = new File(path);
            // A bare file name has no parent, so no directory is created for it.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // These closes run even when a read or write fails, before the catch reports the
                // failure to onError.
                out.close();
                body.close();
            }
            mDownloadCallback.onSuccess(path);
        } catch (Exception e) {
            mDownloadCallback.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mDownloadCallback != null) {
            mDownloadCallback.onError(e);
        }
        if (mCallBack != null) {
            mCallBack.onError(e);
            mCallBack.onFinished(false);
        }
    }

    @Override
    public void onComplete() {
        // The download callback gets no completion call; its onSuccess or onError marks the end
        // for it.
        if (mCallBack != null) {
            mCallBack.onFinished(true);
        }
    }
}
