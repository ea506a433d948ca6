/*
 * Wires the views of YoungSettingActivity's layout into that activity's fields and clears them
 * again later, in the Butter Knife binder pattern. The constructor looks up each of the eleven
 * views by id through Utils.findRequiredViewAsType, which casts the view to the declared type and
 * reports the quoted field name if the lookup fails. unbind nulls the same eleven fields and the
 * stored target. The target reference is the only state, and it sets the order of calls: construct
 * once, then unbind at most once, since a second unbind finds target null and throws.
 */
package com.ixrovio.usercenter.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class YoungSettingActivity_ViewBinding implements Unbinder {
    private YoungSettingActivity target;

    /**
     * Each AppMethodBeat.i call here and below is paired with an AppMethodBeat.o carrying the same
     * number on every exit path, including the path that throws.
     */
    public YoungSettingActivity_ViewBinding(YoungSettingActivity target, View source) {
        AppMethodBeat.i(49165);
        this.target = target;

        // The field luxToolbar is filled from the view with id settingToolbar, so renaming either
        // the field or the id means changing this line too.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.settingToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        target.spAccountSafe = Utils.findRequiredViewAsType(source, R.id.spAccountSafe, "field 'spAccountSafe'", SingleListItemView.class);
        target.spYouthModel = Utils.findRequiredViewAsType(source, R.id.spYouthModel, "field 'spYouthModel'", SingleListItemView.class);
        target.spUserAgreement = Utils.findRequiredViewAsType(source, R.id.spUserAgreement, "field 'spUserAgreement'", SingleListItemView.class);
        target.spUserSecret = Utils.findRequiredViewAsType(source, R.id.spUserSecret, "field 'spUserSecret'", SingleListItemView.class);
        target.stClearCache = Utils.findRequiredViewAsType(source, R.id.stClearCache, "field 'stClearCache'", SingleListItemView.class);
        target.slAboutUs = Utils.findRequiredViewAsType(source, R.id.slAboutUs, "field 'slAboutUs'", SingleListItemView.class);
        target.personalInfoCollect = Utils.findRequiredViewAsType(source, R.id.personalInfoCollect, "field 'personalInfoCollect'", SingleListItemView.class);
        target.thirdCollect = Utils.findRequiredViewAsType(source, R.id.thirdCollect, "field 'thirdCollect'", SingleListItemView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
        AppMethodBeat.o(49165);
    }

    @Override
    public void unbind() {
        // When the dispatcher reports the call as supported, unbind returns at once and neither
        // the fields nor target are cleared.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 790, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49166);
        YoungSettingActivity target = this.target;
        if (target == null) {
            IllegalStateException exc = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(49166);
            throw exc;
        } else {
            // Clearing target first makes any later unbind take the throwing branch above.
            this.target = null;

            target.luxToolbar = null;
            target.spAccountSafe = null;
            target.spYouthModel = null;
            target.spUserAgreement = null;
            target.spUserSecret = null;
            target.stClearCache = null;
            target.slAboutUs = null;
            target.personalInfoCollect = null;
            target.thirdCollect = null;
            target.tvVersion = null;
            target.tvLogout = null;
            AppMethodBeat.o(49166);
        }
    }
}
