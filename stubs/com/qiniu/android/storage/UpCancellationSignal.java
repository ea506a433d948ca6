package com.qiniu.android.storage;

/** Stand-in for the Qiniu upload SDK: asked before an upload is sent whether to drop it. */
public interface UpCancellationSignal {
    boolean isCancelled();
}
