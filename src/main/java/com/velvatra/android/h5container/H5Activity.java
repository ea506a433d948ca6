/*
 * Hosts a web container screen by handing setup to a delegate created in onCreate, then forwarding
 * activity results and back presses to it. When disableBack is true, which the fragment sets from
 * its arguments, back is blocked entirely and a touchDisableSwipeBack event goes to the page's
 * bridge instead. Otherwise the delegate gets the first chance to consume back. Only if it
 * declines does the default behaviour close the screen.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.IH5Activity;

public class H5Activity extends AppCompatActivity implements IH5Activity {

    public H5ActivityDelegate delegate;

    @Override
    public H5ActivityDelegate getH5Delegate() {
        return delegate;
    }

    /**
     * Read on every back press. It is set from the fragment's yppDisableBack option once its view
     * exists.
     */
    public boolean disableBack = false;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        AppMethodBeat.i(3107);
        // On API levels 21 and 22 the override configuration is dropped and never reaches the
        // superclass; every other level passes it through.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            AppMethodBeat.o(3107);
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
        AppMethodBeat.o(3107);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(3109);
        super.onCreate(savedInstanceState);
        delegate = new H5ActivityDelegate();
        delegate.init(this, savedInstanceState);
        AppMethodBeat.o(3109);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(3111);
        // delegate is null until onCreate has run, so a result arriving before then is discarded.
        if (delegate != null) {
            delegate.dispatchActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(3111);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(3114);
        if (disableBack) {
            // getH5Delegate() is used without a null check, so this branch relies on onCreate
            // having already assigned the delegate.
            H5BridgeContext bridgeContext = getH5Delegate().getBridgeContext();
            if(bridgeContext !=null){
                bridgeContext.onEvent("touchDisableSwipeBack","");
            }
            AppMethodBeat.o(3114);
            return;
        }
        // A true result means the web view stepped back in its own history, so the activity must
        // not also close.
        if (null != delegate && delegate.handleBackPressed()) {
            AppMethodBeat.o(3114);
            return;
        }
        super.onBackPressed();
        AppMethodBeat.o(3114);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
