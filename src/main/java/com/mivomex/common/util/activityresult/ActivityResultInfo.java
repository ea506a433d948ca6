/*
 * Immutable holder for one result: the request code, the result code and the Intent exactly as
 * passed to onActivityResult.
 */
package com.mivomex.common.util.activityresult;

import android.content.Intent;

public class ActivityResultInfo {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultInfo(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
