/*
 * Wires LivePeopleInfoDialog to its inflated layout. The constructor looks up each view by id in
 * source, casts it and stores it in the dialog's field of the same name. It then attaches one
 * shared debouncing click listener that hands every tapped view to the dialog's onViewClick.
 * unbind nulls those fields and the stored target and may run only once. Binding has to wait until
 * the layout exists, because every lookup here fails on a missing id.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elralix.ui.widget.yppmageview.YppImageView;
import com.ixrovio.live.R;

/**
 * Binds the user card's views and routes its eleven buttons to onViewClick (what ButterKnife's
 * processor made for LivePeopleInfoDialog).
 */
public class LivePeopleInfoDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to mark the bindings as cleared.
     */
    private LivePeopleInfoDialog target;

    public LivePeopleInfoDialog_ViewBinding(final LivePeopleInfoDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // class, so a layout edit that drops or retypes one of these views fails here at bind time
        // rather than later in the dialog.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", YppImageView.class);
        target.ivPrivilege = Utils.findRequiredViewAsType(source, R.id.ivPrivilege, "field 'ivPrivilege'", YppImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'ivGender'", ImageView.class);
        target.btnIndex = Utils.findRequiredViewAsType(source, R.id.btnIndex, "field 'btnIndex'", TextView.class);
        target.btnSetAdmin = Utils.findRequiredViewAsType(source, R.id.btnSetAdmin, "field 'btnSetAdmin'", TextView.class);
        target.btnChat = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'btnChat'", TextView.class);
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", TextView.class);
        target.tvUserID = Utils.findRequiredViewAsType(source, R.id.tvUserID, "field 'tvUserID'", TextView.class);
        target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
        target.tvFanCount = Utils.findRequiredViewAsType(source, R.id.tvFanCount, "field 'tvFanCount'", TextView.class);
        target.llIdentityList = Utils.findRequiredViewAsType(source, R.id.llIdentityList, "field 'llIdentityList'", LinearLayout.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
        target.btnAtUser = Utils.findRequiredViewAsType(source, R.id.btnAtUser, "field 'btnAtUser'", TextView.class);
        // btnReport and btnManage are held as plain View, so their layout types can change without
        // touching this cast.
        target.btnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'btnReport'", View.class);
        target.btnNoSay = Utils.findRequiredViewAsType(source, R.id.btnNoSay, "field 'btnNoSay'", TextView.class);
        target.btnOutRoom = Utils.findRequiredViewAsType(source, R.id.btnOutRoom, "field 'btnOutRoom'", TextView.class);
        target.bottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.bottomBtnLayout, "field 'bottomBtnLayout'", LinearLayoutCompat.class);
        target.btnManage = Utils.findRequiredViewAsType(source, R.id.btnManage, "field 'btnManage'", View.class);
        target.barrier1 = Utils.findRequiredViewAsType(source, R.id.barrier1, "field 'barrier1'", View.class);
        target.barrier2 = Utils.findRequiredViewAsType(source, R.id.barrier2, "field 'barrier2'", View.class);
        target.live_info_root_layout = Utils.findRequiredViewAsType(source, R.id.live_info_root_layout, "field 'live_info_root_layout'", RelativeLayout.class);
        target.ivNiceIdFlag = Utils.findRequiredViewAsType(source, R.id.ivNiceIdFlag, "field 'ivNiceIdFlag'", ImageView.class);
        // One listener instance serves all the clickable views. DebouncingOnClickListener ignores
        // further clicks until its posted re-enable has run on the main thread, so a quick double
        // tap reaches onViewClick once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same method gets every click, so onViewClick has to tell the buttons apart
                // by the view it is passed.
                target.onViewClick(p0);
            }
        };
        // These lookups find views again only to attach the listener. ivPrivilegeAttach gets a
        // listener here but no field, while ivPrivilege has a field but no listener.
        Utils.findRequiredView(source, R.id.btnManage, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnReport, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.ivAvatar, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnIndex, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnSetAdmin, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnChat, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnFollow, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnAtUser, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnNoSay, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.btnOutRoom, "method 'onViewClick'").setOnClickListener(click);
        Utils.findRequiredView(source, R.id.ivPrivilegeAttach, "method 'onViewClick'").setOnClickListener(click);
    }

    @Override
    public void unbind() {
        LivePeopleInfoDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, through the local copy, so this binding no longer refers to
        // the dialog.
        this.target = null;
        // After unbind every bound field reads null, so dialog code running later must not assume
        // these views are still set.
        target.ivAvatar = null;
        target.ivPrivilege = null;
        target.tvUsername = null;
        target.ivGender = null;
        target.btnIndex = null;
        target.btnSetAdmin = null;
        target.btnChat = null;
        target.btnFollow = null;
        target.tvUserID = null;
        target.imageLayout = null;
        target.tvFanCount = null;
        target.llIdentityList = null;
        target.tvSign = null;
        target.btnAtUser = null;
        target.btnReport = null;
        target.btnNoSay = null;
        target.btnOutRoom = null;
        target.bottomBtnLayout = null;
        target.btnManage = null;
        target.barrier1 = null;
        target.barrier2 = null;
        target.live_info_root_layout = null;
        target.ivNiceIdFlag = null;
    }
}
