package com.elralix.model.utils;

import android.os.Looper;
import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.loginmanager.BaseApplication;
import com.bx.bxui.toast.ToastCompat;

public class ToastUtil {
    /**
     * msg must be non-null; its toString() is the toast text.
     */
    public static void show3(Object msg) {
        AppMethodBeat.i(38124);
        // A Toast needs a Looper on the calling thread. prepare() throws if this thread already
        // has one.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper.prepare();
        }
        ToastCompat.makeText(BaseApplication.getContext(), msg.toString(), Toast.LENGTH_SHORT).show();
        // loop() runs until this thread's looper quits, so on a worker thread the call does not
        // return before then.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Looper.loop();
        }
        AppMethodBeat.o(38124);
    }
}
