/*
 * Shows a dialog built from dialog_loading whose ivLoading image plays the animated PNG asset
 * apng/loading.png. Taps outside the dialog do not dismiss it.
 */
package com.bx.bxui.common;

import android.widget.ImageView;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.dialog.BaseDialogFragment;
import com.velvatra.animation.apng.APNGAssetLoader;
import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.environment.EnvironmentService;

public class LoadingDialog extends BaseDialogFragment {

    ImageView loadingView;

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(42046);
        loadingView = rootView.findViewById(R.id.ivLoading);

        // The asset loader gets the context from EnvironmentService, not from the dialog itself.
        APNGDrawable drawableAnim = new APNGDrawable(new APNGAssetLoader(EnvironmentService.getInstance().getContext(), "apng/loading.png"));
        loadingView.setImageDrawable(drawableAnim);
        AppMethodBeat.o(42046);
    }

    @Override
    public void initData() {
    }
}
