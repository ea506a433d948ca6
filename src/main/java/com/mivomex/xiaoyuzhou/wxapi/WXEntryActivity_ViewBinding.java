/*
 * Wires the share screen's views to WXEntryActivity in ButterKnife style. The constructor finds
 * each required view under the given root, stores it on the activity and attaches debounced click
 * listeners; unbind reverses that. The clickable views are also kept in fields here, so unbind can
 * detach their listeners after the activity's references are cleared. It must be constructed after
 * the layout is inflated, and unbind may run only once.
 */
package com.mivomex.xiaoyuzhou.wxapi;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrovio.app.R;

public class WXEntryActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null target is how a second unbind call is detected.
     */
    private WXEntryActivity target;

    /**
     * Held only so unbind can remove the listeners; tvCancel and rlShare have no field on the
     * activity, so these are the only references kept for them.
     */
    private View viewBxDiscover;
    private View viewWechat;
    private View viewRlShare;
    private View viewMoment;
    private View viewCancel;
    private View viewQQ;
    private View viewQzone;

    public WXEntryActivity_ViewBinding(final WXEntryActivity target, View view) {
        this.target = target;
        // findRequiredView throws if the id is missing from the layout, and the quoted description
        // names the field in the error; castView then checks the view's type.
        View view2 = Utils.findRequiredView(view, R.id.llShareContainer, "field 'llShareContainer'");
        target.llShareContainer = Utils.castView(view2, R.id.llShareContainer, "field 'llShareContainer'", LinearLayoutCompat.class);
        target.hsvBizShare = Utils.findRequiredViewAsType(view, R.id.hsvBizShare, "field 'hsvBizShare'", HorizontalScrollView.class);
        target.llBizShareContainer = Utils.findRequiredViewAsType(view, R.id.llBizShareContainer, "field 'llBizShareContainer'", LinearLayoutCompat.class);
        View view3 = Utils.findRequiredView(view, R.id.llShareToBxDiscover, "field 'llShareToBxDiscover' and method 'onClick'");
        target.llShareToBxDiscover = Utils.castView(view3, R.id.llShareToBxDiscover, "field 'llShareToBxDiscover'", LinearLayoutCompat.class);
        this.viewBxDiscover = view3;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the first has been
        // processed, so rapid taps yield a single call.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.llShareToWechat, "field 'llShareToWechat' and method 'onClick'");
        target.llShareToWechat = Utils.castView(view4, R.id.llShareToWechat, "field 'llShareToWechat'", LinearLayoutCompat.class);
        this.viewWechat = view4;
        // Each of the five share items forwards the clicked view itself to onClick.
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.llShareToMoment, "field 'llShareToMoment' and method 'onClick'");
        target.llShareToMoment = Utils.castView(view5, R.id.llShareToMoment, "field 'llShareToMoment'", LinearLayoutCompat.class);
        this.viewMoment = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.llShareToQQ, "field 'llShareToQQ' and method 'onClick'");
        target.llShareToQQ = Utils.castView(view6, R.id.llShareToQQ, "field 'llShareToQQ'", LinearLayoutCompat.class);
        this.viewQQ = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.llShareToQzone, "field 'llShareToQzone' and method 'onClick'");
        target.llShareToQzone = Utils.castView(view7, R.id.llShareToQzone, "field 'llShareToQzone'", LinearLayoutCompat.class);
        this.viewQzone = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // tvCancel is bound to two methods, and closeShare runs before onClick on every tap.
        View view8 = Utils.findRequiredView(view, R.id.tvCancel, "method 'closeShare' and method 'onClick'");
        this.viewCancel = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeShare();
                target.onClick(view);
            }
        });
        // rlShare triggers only closeShare and is never passed to onClick.
        View view9 = Utils.findRequiredView(view, R.id.rlShare, "method 'closeShare'");
        this.viewRlShare = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeShare();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is nulled before the cleanup, so a repeat call goes straight to the exception
        // below.
        WXEntryActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.llShareContainer = null;
            target.hsvBizShare = null;
            target.llBizShareContainer = null;
            target.llShareToBxDiscover = null;
            target.llShareToWechat = null;
            target.llShareToMoment = null;
            target.llShareToQQ = null;
            target.llShareToQzone = null;
            // Listeners are removed before the view references are dropped, so the views stop
            // calling into the activity after unbinding.
            this.viewBxDiscover.setOnClickListener(null);
            this.viewBxDiscover = null;
            this.viewWechat.setOnClickListener(null);
            this.viewWechat = null;
            this.viewMoment.setOnClickListener(null);
            this.viewMoment = null;
            this.viewQQ.setOnClickListener(null);
            this.viewQQ = null;
            this.viewQzone.setOnClickListener(null);
            this.viewQzone = null;
            this.viewCancel.setOnClickListener(null);
            this.viewCancel = null;
            this.viewRlShare.setOnClickListener(null);
            this.viewRlShare = null;
            return;
        }
        // Reached only when unbind has already run once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
