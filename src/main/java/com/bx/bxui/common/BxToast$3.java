package com.bx.bxui.common;

import android.widget.Toast;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.rx.SimpleSubscriber;

final class BxToast$3 extends SimpleSubscriber<String> {

    int iconResId;

    @Override
    public void onNext(String content) {
        AppMethodBeat.i(41595);
        showMessage(content);
        AppMethodBeat.o(41595);
    }

    /**
     * The icon is looked up from iconResId on every message, so a later change to iconResId
     * applies to the next toast; always centred.
     */
    public void showMessage(String content) {
    AppMethodBeat.i(41594);
    BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content,
            ResourceUtils.getDrawable(iconResId), Toast.LENGTH_SHORT, true).show();
    AppMethodBeat.o(41594);

}
}
