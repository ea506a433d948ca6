/*
 * Action that opens the photo picker flow by asking the view model to request permissions, but
 * only when authority check 4 passes.
 */
package com.bx.im.actions;

import android.view.View;

import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * <ul>
 * <li>Description:打开系统相册</li>
 * </ul>
 */
public class PhotoAction extends BaseAction {

    public PhotoAction() {
        super(R.drawable.M, R.string.h1);
    }

    @Override
    public boolean onClick(View view) {
        AppMethodBeat.i(40615);
        // Without a view model nothing happens.
        if (mMessageViewModel != null) {
            if (mMessageViewModel.checkAuthority(4, true)) {
                mMessageViewModel.requestPermissions(getActivity());
            }
        }
        AppMethodBeat.o(40615);
        // Reports the click as handled even when the check failed and nothing was requested.
        return true;
    }

}
