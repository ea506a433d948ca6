/*
 * Handles three actions a page sends to return to the app. remindDialog shows an optional tip as a
 * snackbar and then finishes the hosting activity. loginStatus starts the login flow with a null
 * argument. alifaceCertResult has AuthInfoStore fetch auth info again. None of these branches
 * sends a result back to the page.
 */
package com.ixrovio.h5container.plugin;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.userinfo.api.AuthInfoStore;
import com.ixrovio.userinfo.provider.LoginManager;
import com.mivomex.common.toastview.SnackBarUtil;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * h5页面跳回app跳转提示
 */
public class XxqJumpPlugin extends H5SimplePlugin {
    public static final String ACTION_ALICERT_RESULT = "alifaceCertResult";
    public static final String ACTION_REMIND_DIALOG = "remindDialog";
    public static final String ACTION_LOGIN_STATUS = "loginStatus";
    /**
     * Key in the remindDialog params that holds the tip text.
     */
    public static final String PARAM_TIP_CONTENT = "tip";


    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 352, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35731);
        filter.addEvent(ACTION_REMIND_DIALOG);
        filter.addEvent(ACTION_LOGIN_STATUS);
        filter.addEvent(ACTION_ALICERT_RESULT);
        AppMethodBeat.o(35731);
    }

    @Override
    public void handleEvent(H5BridgeContext context, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{context, event}, this, false, 352, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(35732);
        if (TextUtils.equals(ACTION_REMIND_DIALOG, event.action)) {
            // A missing or empty tip skips the snackbar, but the page is still closed.
            String tip = event.getParams().getString(PARAM_TIP_CONTENT);
            if (!TextUtils.isEmpty(tip)) {
                SnackBarUtil.showNormal(tip);
            }
            closeH5Page();
        } else if (TextUtils.equals(ACTION_LOGIN_STATUS, event.action)) {
            LoginManager.login(null);
        } else if (TextUtils.equals(ACTION_ALICERT_RESULT, event.action)) {
            AuthInfoStore.INSTANCE.fetchAuthInfo();
        }
        AppMethodBeat.o(35732);
    }

    /**
     * Finishes the activity behind the inherited h5Context. It does nothing when the context or
     * activity is null or the activity is already finishing, so a repeated remindDialog does not
     * call finish twice.
     */
    private void closeH5Page() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 352, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(35733);
        if (h5Context != null) {
            FragmentActivity activity = h5Context.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        AppMethodBeat.o(35733);
    }

}
