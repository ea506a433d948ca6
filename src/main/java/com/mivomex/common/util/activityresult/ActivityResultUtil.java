package com.mivomex.common.util.activityresult;

import android.content.Intent;

public class ActivityResultUtil {

    /**
     * One-shot listener: ActivityResultFragment drops it as soon as the matching result arrives.
     */
    public interface Callback {
        /**
         * 开启的 Activity OnActivityResult 后回调
         *
         * @param requestCode 请求码
         * @param resultCode  结果码
         * @param data        返回 Intent
         */
        void onResult(int requestCode, int resultCode, Intent data);
    }

}
