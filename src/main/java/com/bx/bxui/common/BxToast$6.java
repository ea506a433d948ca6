package com.bx.bxui.common;

import android.widget.Toast;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.base.rx.SimpleSubscriber;

final class BxToast$6 extends SimpleSubscriber<String> {

    @Override
    public void onNext(String content) {
        AppMethodBeat.i(41623);
        showMessage(content);
        AppMethodBeat.o(41623);
    }

    public void showMessage(String content) {
    AppMethodBeat.i(41621);
    // Centred short toast using the toast_error drawable, fetched again for every message, so the
    // icon layout is always used.
    BxToast.newCompatToast(EnvironmentService.getInstance().getContext(), content, ResourceUtils.getDrawable(R.drawable.toast_error),
            Toast.LENGTH_SHORT, true).show();
    AppMethodBeat.o(41621);

}
}
