package com.bx.bxui.common;

import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.rx.SimpleSubscriber;

final class BxToast$1 extends SimpleSubscriber<String> {

    @Override
    public void onNext(String content) {
        AppMethodBeat.i(41552);
        showMessage(content);
        AppMethodBeat.o(41552);
    }

    /**
     * Shows each string as a short compat toast with no icon and no centring, using the
     * EnvironmentService context.
     */
    public void showMessage(String content) {
    AppMethodBeat.i(41550);
    BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content, null, Toast.LENGTH_SHORT, false)
            .show();
    AppMethodBeat.o(41550);

}
}
