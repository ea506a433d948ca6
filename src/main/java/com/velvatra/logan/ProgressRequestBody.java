/*
 * Wraps an OkHttp RequestBody to report upload progress. contentType and contentLength pass
 * straight to the wrapped body, while writeTo sends its bytes through a ForwardingSink that adds
 * each write's byte count to a running total. After every write, the total and the content length
 * are posted to the listener on the Android main thread through RxJava. The buffered wrapper is
 * built on the first writeTo and kept in bufferedSink.
 */
package com.velvatra.logan;

import android.annotation.SuppressLint;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * @Description: 上传文件进度请求body
 */
public class ProgressRequestBody extends RequestBody {

    //实际的待包装请求体
    public final RequestBody requestBody;
    //进度回调接口
    public final UploadProgressListener progressListener;
    //包装完成的BufferedSink
    public BufferedSink bufferedSink;

    /**
     * 构造函数，赋值
     *
     * @param requestBody      待包装的请求体
     * @param progressListener 回调接口
     */
    public ProgressRequestBody(RequestBody requestBody, UploadProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        AppMethodBeat.i(944);
        MediaType mediaType = requestBody.contentType();
        AppMethodBeat.o(944);
        return mediaType;
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        AppMethodBeat.i(946);
        long contentLength = requestBody.contentLength();
        AppMethodBeat.o(946);
        return contentLength;
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        AppMethodBeat.i(947);
        if (bufferedSink == null) {
            //包装完成的BufferedSink
            bufferedSink = Okio.buffer(wrapSink(sink));
        }
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
        AppMethodBeat.o(947);
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    public final Sink wrapSink(Sink sink) {
        AppMethodBeat.i(949);
        // The counters live in this sink instance, so they start from zero each time wrapSink
        // builds a new one.
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            // Example: a 20000-byte body written in chunks of 8192, 8192 and 3616 bytes reports
            // 8192/20000, 16384/20000 and 20000/20000.
            @SuppressLint("CheckResult")
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                AppMethodBeat.i(942);
                // Bytes are forwarded to the real sink before counting, so a failed write throws
                // without advancing the total.
                super.write(source, byteCount);
                // A length of 0 means not yet fetched, and contentLength() here resolves to the
                // outer body's method; a body reporting -1 keeps -1, while one reporting 0 is
                // asked again on every write.
                if (contentLength == 0) {
                    //获得总字节长度
                    contentLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                Observable.just(bytesWritten).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    // Runs on the main thread, and a null listener simply skips reporting.
                    @Override
                    public void accept(Long aLong) throws Exception {
                        AppMethodBeat.i(940);
                        if (progressListener != null) {
                            progressListener.onProgress(bytesWritten, contentLength);
                        }
                        AppMethodBeat.o(940);
                    }
                });
                AppMethodBeat.o(942);
            }
        };
        AppMethodBeat.o(949);
        return forwardingSink;

    }

    //回调接口（参数：已经写入的字节数， 总字节长度）
    public interface UploadProgressListener {
        void onProgress(long currentBytesCount, long totalBytesCount);
    }


}
