package com.velvatra.util.base.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment that starts an activity for its host and hands the result to the callback
 * registered under the same request code, once.
 */
public class ActivityResultFragment extends Fragment {
    public Map<Integer, ActivityResultUtil.Callback> callbacks = new HashMap<>();

    public void startForResult(Intent intent, int requestCode, ActivityResultUtil.Callback callback) {
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultUtil.Callback callback = callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
