package com.elralix.model.load.dialog;

import android.widget.ImageView;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.R;
import com.velvatra.animation.apng.APNGDrawable;

public class LoadingDialog extends BaseDialogFragment {

    /**
     * Filled by LoadingDialog_ViewBinding, which throws if the view is missing or of another type.
     */
    @BindView(2131493075)
    public ImageView ivLoading;
    @Override
    public int getLayoutId() {
        return R.layout.layoutDialogContainer;
    }

    @Override
    public void initView() {
        // ivLoading must be bound before this runs, because it is dereferenced without a null
        // check.
        AppMethodBeat.i(37358);
        com.velvatra.animation.FrameAnimationDrawable animationDrawable = APNGDrawable.u(ivLoading.getContext(), R.raw.rawConfigData);
        animationDrawable.o(0);
        ivLoading.setImageDrawable(animationDrawable);
        AppMethodBeat.o(37358);
    }

}
