/*
 * Account and security settings screen. initView reads the injected youth-mode flag, sets up the
 * toolbar and shows or hides the setting rows. onResume refreshes the identity row's label from
 * AuthInfoStore each time the screen returns to the front. Row clicks reach onViewClicked through
 * AccountSecurityActivity_ViewBinding and lead to ARouter routes. Most method bodies sit behind a
 * PatchDispatcher check and between matching AppMethodBeat.i/o calls.
 */
package com.ixrovio.usercenter.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.grouplist.SingleListItemView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.ApiConfig;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.api.AuthInfoStore;
import com.ixrovio.userinfo.bean.IdentityAuthInfo;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.base.UniverseBaseActivity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.YppTracker;

public class AccountSecurityActivity extends UniverseBaseActivity {
    /**
     * Assigned by AccountSecurityActivity_ViewBinding from R.id.accountSecurityToolbar and set
     * back to null in its unbind.
     */
    @BindView(6285)
    XxqLuxToolbar luxToolbar;

    /**
     * The binding constructor finds and casts each of these four rows and gives each one a click
     * listener that forwards to onViewClicked.
     */
    @BindView(7498)SingleListItemView spChangePassword;
    @BindView(7496)SingleListItemView spAuthenticate;
    @BindView(7499)SingleListItemView spLogoff;
    @BindView(7500)SingleListItemView spThirdPartyBind;

    // Filled from the "youthModel" intent extra by the ARouter injector.
    boolean youthModel = false;

    @Override
    public int getLayoutId()
    {
        // This layout must contain the four row ids and the toolbar id, or the binding's
        // required-view lookups fail.
        int layoutId = R.layout.uc_activity_accout_security;
        return layoutId;
    }

    @Override
    public void initView() {
        // inject must run after super.initView and before youthModel is read below. Otherwise
        // the field still holds its default false, and the youth-mode branch never runs.
        if(!PatchDispatcher.dispatch(new Object[0],this,false,764,0).isSupported){
            AppMethodBeat.i(48190);
            super.initView();
            ARouter.getInstance().inject(this);
            // The left toolbar item uses id 1, and its click goes through onBackClicked to
            // onBackPressed.
            this.luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(view -> onBackClicked(view))).setDividerVisible(true).setTitle("帐号与安全");
            YppTracker.setActivityPageName(this, "PageId-BDH5HHA6");
            if (this.youthModel) {
                // 8 is View.GONE, so youth mode hides all three of these rows.
                this.spThirdPartyBind.setVisibility(8);
                this.spAuthenticate.setVisibility(8);
                this.spChangePassword.setVisibility(8);
            } else {
                // The third-party bind row is hidden in both branches. spLogoff is never touched
                // here, so it keeps the visibility set in the layout.
                this.spThirdPartyBind.setVisibility(8);
                this.spAuthenticate.setVisibility(0);
                this.spChangePassword.setVisibility(0);
            }
            AppMethodBeat.o(48190);
        }
    }

    /**
     * Reached only from the left toolbar item's lambda.
     */
    private void onBackClicked(View v) {
        if(!PatchDispatcher.dispatch(new Object[]{v},this,false,764,5).isSupported){
            AppMethodBeat.i(48198);
            onBackPressed();
            AppMethodBeat.o(48198);
        }
    }

    @Override
    public void onResume() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 764, 1).isSupported) {
            AppMethodBeat.i(48191);
            super.onResume();
            // The stored auth info is read again on every resume, so returning from the identity
            // page opened by onViewClicked shows whatever AuthInfoStore now holds.
            refreshAuthenticateStatus();
            AppMethodBeat.o(48191);
        }
    }

    /**
     * Sets the identity row's detail text and colour from the stored auth status. Each of the
     * three known status values maps to its own label and colour.
     */
    private void refreshAuthenticateStatus() {
        if(!PatchDispatcher.dispatch(new Object[0],this,false,764,2).isSupported){
            AppMethodBeat.i(48192);
            IdentityAuthInfo identityAuthInfo = AuthInfoStore.INSTANCE.getAuthInfo();
            // With null auth info, or a status that matches none of the three constants, the row
            // keeps whatever detail text it already had.
            if (identityAuthInfo != null) {
                // TextUtils.equals treats two nulls as equal and one null as unequal, so a null
                // status matches a branch only if that store constant is also null.
                if (TextUtils.equals(identityAuthInfo.getStatus(), AuthInfoStore.INSTANCE.getStatusPending())) {
                    this.spAuthenticate.setDetailText("已认证");
                    this.spAuthenticate.setDetailTextColor(ContextCompat.getColor(this, R.color.lux_c5));
                } else if (TextUtils.equals(identityAuthInfo.getStatus(), AuthInfoStore.INSTANCE.getStatusPassed())) {
                    this.spAuthenticate.setDetailText("审核失败");
                    this.spAuthenticate.setDetailTextColor(ContextCompat.getColor(this, R.color.xxqui_FF2D55));
                } else if (TextUtils.equals(identityAuthInfo.getStatus(), AuthInfoStore.INSTANCE.getStatusNone())) {
                    this.spAuthenticate.setDetailText("审核中");
                    this.spAuthenticate.setDetailTextColor(ContextCompat.getColor(this, R.color.lux_c5));
                }
            }
            AppMethodBeat.o(48192);
        }
    }

    @OnClick({7498, 7496, 7499, 7500})
    public void onViewClicked(View v) {
        if(!PatchDispatcher.dispatch(new Object[]{v},this,false,764,3).isSupported){
            AppMethodBeat.i(48194);
            // v.getId() is compared against R.id constants, not the literal ids in the annotations
            // above.
            int viewId = v.getId();
            if (viewId == R.id.spChangePassword) {
                // The password and identity rows open the same web entry route and differ only in
                // the "url" extra.
                ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.getChangePasswordUrl()).navigation();
            } else if (viewId == R.id.spAuthenticate) {
                ARouter.getInstance().build("/webpage/entry").withString("url", ApiConfig.getIdentityUrl()).navigation();
            } else if (viewId == R.id.spLogoff) {
                // The logoff route comes from the general config. TextUtils.isEmpty is true for
                // null and for "", and in either case the click does nothing.
                String logOffUrl = GeneralPreference.getInstance().getConfig().xxqLogOffUrl;
                if(!TextUtils.isEmpty(logOffUrl)) {
                    ARouter.getInstance().build(logOffUrl).navigation();
                }
            } else if (viewId == R.id.spThirdPartyBind) {
                // Only this row's click is tracked, under the same page id that initView sets.
                YppTracker.trackClick("ElementId-GHF34F8H", "PageId-BDH5HHA6");
                ARouter.getInstance().build("/login/accountBind").navigation();
            }

            AppMethodBeat.o(48194);
        }
    }

    @Override
    public void onDestroy() {
        if(!PatchDispatcher.dispatch(new Object[0],this,false,764,4).isSupported){
            AppMethodBeat.i(48195);
            super.onDestroy();
            AppMethodBeat.o(48195);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)  {
        // hasFocus is boxed to fit in the argument array. This method has no i/o pair and calls
        // AppMethodBeat.at instead.
        if(!PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)},this,false,764,6).isSupported){
            super.onWindowFocusChanged(hasFocus);
            AppMethodBeat.at(this, hasFocus);
        }
    }
}
