/*
 * ButterKnife binding for RecordVideoActivity: a constructor fills the container field from a root
 * view, the decor view when only the activity is passed, and unbind clears it.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;

public class RecordVideoActivity_ViewBinding implements Unbinder {
    public RecordVideoActivity target;

    @UiThread
    public RecordVideoActivity_ViewBinding(RecordVideoActivity recordVideoActivity) {
        this(recordVideoActivity, recordVideoActivity.getWindow().getDecorView());
        AppMethodBeat.i(6244);
        AppMethodBeat.o(6244);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(6247);
        RecordVideoActivity recordVideoActivity = this.target;
        if (recordVideoActivity != null) {
            // Clearing target first makes a second unbind throw instead of silently passing.
            this.target = null;
            recordVideoActivity.container = null;
            AppMethodBeat.o(6247);
            return;
        }
        IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
        AppMethodBeat.o(6247);
        throw illegalStateException;
    }

    @UiThread
    public RecordVideoActivity_ViewBinding(RecordVideoActivity recordVideoActivity, View view) {
        AppMethodBeat.i(6246);
        this.target = recordVideoActivity;
        // Looks up R.id.q under the root, the id the activity replaces fragments into, and casts
        // it to FrameLayout; the quoted field name is used in the failure message.
        recordVideoActivity.container = Utils.findRequiredViewAsType(view, R.id.q, "field 'container'", FrameLayout.class);
        AppMethodBeat.o(6246);
    }
}
