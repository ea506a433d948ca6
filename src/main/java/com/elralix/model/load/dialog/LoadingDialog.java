/*
 * Dialog fragment that shows an APNG drawable in its bound image view. initViews loads
 * R.raw.rawConfigData into ivLoading, so view binding must have filled that field before initViews
 * runs.
 */
package com.elralix.model.load.dialog;

import android.widget.ImageView;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.R;
import com.velvatra.animation.apng.APNGDrawable;
import com.elralix.ui.widget.dialog.BaseDialogFragment;

public class LoadingDialog extends BaseDialogFragment {

    @BindView(2131493075)
    public ImageView ivLoading;
    @Override
    public int getLayoutId() {
        return R.layout.layoutDialogContainer;
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(37358);
        com.velvatra.animation.FrameAnimationDrawable animationDrawable = APNGDrawable.fromResource(ivLoading.getContext(), R.raw.rawConfigData);
        // The loop count is set before the drawable is attached to the view.
        animationDrawable.setLoopCount(0);
        ivLoading.setImageDrawable(animationDrawable);
        AppMethodBeat.o(37358);
    }

    /**
     * No data is loaded, so this override does nothing.
     */
    @Override
    public void initData() {
    }

}
