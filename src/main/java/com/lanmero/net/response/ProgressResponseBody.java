/*
 * Wraps an OkHttp response body so that reading its content reports progress to a download
 * callback. Content type and length come straight from the wrapped body. source() lazily buffers a
 * forwarding source that adds each chunk's size to a running total and calls onProgress with that
 * total, the wrapped body's length and whether the end was reached.
 */
package com.lanmero.net.response;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import com.lanmero.net.callback.IDownloadCallback;

import java.io.IOException;

/**
 * <P> 类功能:
 * <p> Responsebody进度显示
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;
    private IDownloadCallback mCallBack;

    /**
     *  构造方法，传入ResponseBody
     */
    public ProgressResponseBody(ResponseBody responseBody, IDownloadCallback callBack) {
        this.responseBody = responseBody;
        mCallBack = callBack;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is built once and then reused, so the byte counter lives across
        // every read of this body; building a second wrapper would restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 改写Source 统计fetchbty,相加后即为总数
     */
    private Source source(Source source) {

        return new ForwardingSource(source) {
            // The counter belongs to this one forwarding source, which source() creates only once
            // per body.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (mCallBack != null) {
                    // For example, a 1000-byte body read as 600, then 400, then -1 reports (600,
                    // 1000, false), (1000, 1000, false) and (1000, 1000, true); the end is flagged
                    // only on the read that returns -1.
                    mCallBack.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
