/*
 * A headless fragment that receives activity results and passes each one to whoever registered
 * under its request code. A subject gets one ActivityResultInfo and then completes, and a callback
 * gets the raw values. Each entry is removed as it is delivered, so a registration answers at most
 * once. setRetainInstance keeps the instance, and so both maps, across activity recreation.
 */
package com.mivomex.common.util.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class ActivityResultFragment extends Fragment {
    public Map<Integer, PublishSubject<ActivityResultInfo>> subjects = new HashMap<>();
    public Map<Integer, ActivityResultUtil.Callback> callbacks = new HashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Removing before emitting means a result with no pending registration is simply dropped,
        // and a repeated code needs a new registration.
        PublishSubject<ActivityResultInfo> subject = subjects.remove(requestCode);
        if (subject != null) {
            subject.onNext(new ActivityResultInfo(requestCode, resultCode, data));
            subject.onComplete();
        }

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
