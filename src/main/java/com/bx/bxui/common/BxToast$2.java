package com.bx.bxui.common;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.rx.SimpleSubscriber;

final class BxToast$2 extends SimpleSubscriber<String> {

    Drawable icon;
    int gravity;

    @Override
    public void onNext(String content) {
        AppMethodBeat.i(41590);
        showMessage(content);
        AppMethodBeat.o(41590);
    }

    /**
     * icon and gravity are read on each call. A null icon leaves the default background; gravity
     * 48 adds the 100dp drop.
     */
    public void showMessage(String content) {
    AppMethodBeat.i(41589);
    BxToast.newToast(EnvironmentService.getInstance().getContext(), content, icon, Toast.LENGTH_SHORT,
            gravity).show();
    AppMethodBeat.o(41589);

}
}
