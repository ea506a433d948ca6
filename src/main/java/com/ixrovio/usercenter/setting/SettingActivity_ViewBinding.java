/*
 * Binds the settings screen's views to its activity's fields and routes their clicks, following
 * the ButterKnife Unbinder contract. The constructor looks up each view by id inside the given
 * root and casts it into the matching SettingActivity field. For each clickable row it also stores
 * the view here and installs a debouncing listener that forwards to the activity's single
 * onViewClicked handler. unbind reverses all of this: it nulls the activity fields, detaches every
 * listener and drops the stored views. It may succeed only once per binding.
 */
package com.ixrovio.usercenter.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.grouplist.CoupleListItemView;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields the constructor filled; it becomes null in unbind, and a null
     * value is how a repeated unbind is detected.
     */
    private SettingActivity target;
    /**
     * Each View field holds a clickable row only so unbind can detach its listener later. For the
     * rows bound by click alone (user agreement, privacy, youth mode, account permission and the
     * two collection entries), these fields are the only references kept.
     */
    private View clearCacheView;
    private View spVideoAutoPlayView;
    private View spAccountSecurityView;
    private View spBlackListView;
    private View tvLogoutView;
    private View slAboutUsView;
    private View spUserAgreementView;
    private View spUserSecretView;
    private View spYouthModelView;
    private View spAccountPermissionView;
    private View personalInfoCollectView;
    private View thirdCollectView;

    /**
     * The root view must contain every id listed below. findRequiredView throws when an id is
     * missing, and its description string names the field or method in the message. So removing a
     * row from the layout means removing its binding here too.
     */
    public SettingActivity_ViewBinding(SettingActivity settingActivity, View view) {
        AppMethodBeat.i(49111);
        this.target = settingActivity;
        View clearCacheItem = Utils.findRequiredView(view, R.id.stClearCache, "field 'stClearCache' and method 'onViewClicked'");
        // castView checks the found view against SingleListItemView and fails with the field
        // description if the layout element is a different class.
        settingActivity.stClearCache = Utils.castView(clearCacheItem, R.id.stClearCache, "field 'stClearCache'", SingleListItemView.class);
        this.clearCacheView = clearCacheItem;
        // Every clickable row forwards to the same onViewClicked, so the activity must tell rows
        // apart by the clicked view's id. The listener captures the settingActivity parameter
        // rather than reading target, so it keeps reaching the activity until unbind removes the
        // listener.
        clearCacheItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // When the dispatcher reports the call as supported, this method returns without
                // forwarding the click. Every method in this class opens with the same kind of
                // guard.
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 774, 0).isSupported) {
                    return;
                }
                // AppMethodBeat.i and .o bracket the forwarded call with the same number. Each
                // listener and method in the class pairs its own number the same way.
                AppMethodBeat.i(48427);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(48427);
            }
        });
        // The version label is bound as a field only, with no click listener, so the activity sets
        // its text itself.
        settingActivity.tvVersion = Utils.findRequiredViewAsType(view, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        View videoAutoPlayItem = Utils.findRequiredView(view, R.id.spVideoAutoPlay, "field 'spVideoAutoPlay' and method 'onViewClicked'");
        settingActivity.spVideoAutoPlay = Utils.castView(videoAutoPlayItem, R.id.spVideoAutoPlay, "field 'spVideoAutoPlay'", SingleListItemView.class);
        this.spVideoAutoPlayView = videoAutoPlayItem;
        videoAutoPlayItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 778, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49082);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49082);
            }
        });
        View accountSecurityItem = Utils.findRequiredView(view, R.id.spAccountSecurity, "field 'spAccountSecurity' and method 'onViewClicked'");
        settingActivity.spAccountSecurity = Utils.castView(accountSecurityItem, R.id.spAccountSecurity, "field 'spAccountSecurity'", SingleListItemView.class);
        this.spAccountSecurityView = accountSecurityItem;
        accountSecurityItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 779, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49087);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49087);
            }
        });
        // The switch rows below get no listener here. The highlight row is the only one typed as
        // CoupleListItemView, so its layout element must be that class while the others must be
        // SingleListItemView.
        settingActivity.swhSoftDecode = Utils.findRequiredViewAsType(view, R.id.swhSoftDecode, "field 'swhSoftDecode'", SingleListItemView.class);
        settingActivity.swhVideoBackground = Utils.findRequiredViewAsType(view, R.id.swhVideoBackground, "field 'swhVideoBackground'", SingleListItemView.class);
        settingActivity.swhFloatPlay = Utils.findRequiredViewAsType(view, R.id.swhFloatPlay, "field 'swhFloatPlay'", SingleListItemView.class);
        settingActivity.swhHighLight = Utils.findRequiredViewAsType(view, R.id.swhHighLight, "field 'swhHighLight'", CoupleListItemView.class);
        View blackListItem = Utils.findRequiredView(view, R.id.spBlackList, "field 'spBlackList' and method 'onViewClicked'");
        settingActivity.spBlackList = Utils.castView(blackListItem, R.id.spBlackList, "field 'spBlackList'", SingleListItemView.class);
        this.spBlackListView = blackListItem;
        blackListItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 780, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49090);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49090);
            }
        });
        View logoutItem = Utils.findRequiredView(view, R.id.tvLogout, "field 'tvLogout' and method 'onViewClicked'");
        // The logout entry is cast to TextView rather than SingleListItemView, to match the
        // activity's field type.
        settingActivity.tvLogout = Utils.castView(logoutItem, R.id.tvLogout, "field 'tvLogout'", TextView.class);
        this.tvLogoutView = logoutItem;
        logoutItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 781, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49091);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49091);
            }
        });
        View aboutUsItem = Utils.findRequiredView(view, R.id.slAboutUs, "field 'slAboutUs' and method 'onViewClicked'");
        settingActivity.slAboutUs = Utils.castView(aboutUsItem, R.id.slAboutUs, "field 'slAboutUs'", SingleListItemView.class);
        this.slAboutUsView = aboutUsItem;
        aboutUsItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 782, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49092);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49092);
            }
        });
        // The description uses the field name luxToolbar while the id is settingToolbar, so a
        // lookup failure names the Java field, not the layout id.
        settingActivity.luxToolbar = Utils.findRequiredViewAsType(view, R.id.settingToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        // From here on, each row has a click binding but no activity field, so the description
        // names only the method.
        View userAgreementItem = Utils.findRequiredView(view, R.id.spUserAgreement, "method 'onViewClicked'");
        this.spUserAgreementView = userAgreementItem;
        userAgreementItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 783, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49095);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49095);
            }
        });
        View userSecretItem = Utils.findRequiredView(view, R.id.spUserSecret, "method 'onViewClicked'");
        this.spUserSecretView = userSecretItem;
        userSecretItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 784, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49098);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49098);
            }
        });
        View youthModelItem = Utils.findRequiredView(view, R.id.spYouthModel, "method 'onViewClicked'");
        this.spYouthModelView = youthModelItem;
        youthModelItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 785, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49103);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49103);
            }
        });
        View accountPermissionItem = Utils.findRequiredView(view, R.id.spAccountPermission, "method 'onViewClicked'");
        this.spAccountPermissionView = accountPermissionItem;
        accountPermissionItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 775, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(48489);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(48489);
            }
        });
        View personalInfoCollectItem = Utils.findRequiredView(view, R.id.personalInfoCollect, "method 'onViewClicked'");
        this.personalInfoCollectView = personalInfoCollectItem;
        personalInfoCollectItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 776, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49063);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49063);
            }
        });
        View thirdCollectItem = Utils.findRequiredView(view, R.id.thirdCollect, "method 'onViewClicked'");
        this.thirdCollectView = thirdCollectItem;
        thirdCollectItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                if (PatchDispatcher.dispatch(new Object[]{view2}, this, false, 777, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49072);
                settingActivity.onViewClicked(view2);
                AppMethodBeat.o(49072);
            }
        });
        // This closes the bracket opened at the start of the constructor. It is reached only if
        // every lookup and cast succeeded, because a failed one throws out of the constructor
        // first.
        AppMethodBeat.o(49111);
    }

    /**
     * Clears the twelve activity fields assigned in the constructor and detaches the twelve click
     * listeners. Each of those listeners holds the captured activity, so detaching them releases
     * it.
     */
    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 786, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49113);
        SettingActivity settingActivity = this.target;
        if (settingActivity != null) {
            // target is cleared before anything else, so any later call sees null and takes the
            // throwing branch.
            this.target = null;
            settingActivity.stClearCache = null;
            settingActivity.tvVersion = null;
            settingActivity.spVideoAutoPlay = null;
            settingActivity.spAccountSecurity = null;
            settingActivity.swhSoftDecode = null;
            settingActivity.swhVideoBackground = null;
            settingActivity.swhFloatPlay = null;
            settingActivity.swhHighLight = null;
            settingActivity.spBlackList = null;
            settingActivity.tvLogout = null;
            settingActivity.slAboutUs = null;
            settingActivity.luxToolbar = null;
            // Each listener is removed before its view field is nulled; once the field is null,
            // the view can no longer be reached to detach it.
            this.clearCacheView.setOnClickListener(null);
            this.clearCacheView = null;
            this.spVideoAutoPlayView.setOnClickListener(null);
            this.spVideoAutoPlayView = null;
            this.spAccountSecurityView.setOnClickListener(null);
            this.spAccountSecurityView = null;
            this.spBlackListView.setOnClickListener(null);
            this.spBlackListView = null;
            this.tvLogoutView.setOnClickListener(null);
            this.tvLogoutView = null;
            this.slAboutUsView.setOnClickListener(null);
            this.slAboutUsView = null;
            this.spUserAgreementView.setOnClickListener(null);
            this.spUserAgreementView = null;
            this.spUserSecretView.setOnClickListener(null);
            this.spUserSecretView = null;
            this.spYouthModelView.setOnClickListener(null);
            this.spYouthModelView = null;
            this.spAccountPermissionView.setOnClickListener(null);
            this.spAccountPermissionView = null;
            this.personalInfoCollectView.setOnClickListener(null);
            this.personalInfoCollectView = null;
            this.thirdCollectView.setOnClickListener(null);
            this.thirdCollectView = null;
            // On this normal exit the bracket is closed before returning. The already-cleared path
            // below also calls .o before throwing, so the pair stays balanced on both exits.
            AppMethodBeat.o(49113);
            return;
        }
        // Reached only when target is already null, meaning unbind has run before. The exception
        // is created first so the exit call can run before it is thrown.
        IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
        AppMethodBeat.o(49113);
        throw illegalStateException;
    }
}
