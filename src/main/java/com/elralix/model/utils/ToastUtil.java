package com.elralix.model.utils;

import android.os.Handler;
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
        // A call from another thread hands the toast to the main thread and returns at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show3(msg));
            AppMethodBeat.o(38124);
            return;
        }
        ToastCompat.makeText(BaseApplication.getContext(), msg.toString(), Toast.LENGTH_SHORT).show();
        AppMethodBeat.o(38124);
    }
}
