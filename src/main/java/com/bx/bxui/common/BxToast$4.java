package com.bx.bxui.common;

import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.rx.SimpleSubscriber;

final class BxToast$4 extends SimpleSubscriber<String> {

    @Override
    public void onNext(String content) {
        AppMethodBeat.i(41608);
        showMessage(content);
        AppMethodBeat.o(41608);
    }

    /**
     * Short compat toast, centred, with no icon, so it uses the plain layout instead of the one
     * with an image.
     */
    public void showMessage(String content) {
    AppMethodBeat.i(41606);
    BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content, null, Toast.LENGTH_SHORT, true).show();
    AppMethodBeat.o(41606);

}
}
