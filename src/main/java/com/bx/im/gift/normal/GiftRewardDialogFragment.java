/*
 * Shows a bottom-anchored gift picker dialog that hands the chosen gift to a listener and then
 * closes. newInstance packs a reward name and a gift type into the arguments. initData finds the
 * tip text and the gift container, reads the arguments back and calls updateViews, which sets the
 * tip and routes container clicks to handleRewardClick. The listener set through
 * setRewardClickListener receives each pick, and onDestroyView unbinds the container from its view
 * model.
 */
package com.bx.im.gift.normal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.baseim.listener.OnRewardClickListener;
import com.bx.baseim.model.gift.BxGiftInfo;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.dialog.BaseDialogFragment;

/**
 * ARouter registers the fragment under this path, so callers can obtain it by path as well as
 * through newInstance.
 */
@Route(path = "/message/giftRewardDialog")
public class GiftRewardDialogFragment extends BaseDialogFragment {

    /**
     * Starts as an empty string, so when no arguments were supplied updateViews shows the generic
     * tip instead of the named one.
     */
    public String rewardName = "";
    /**
     * Stays 0 if the fragment has no arguments at all, but becomes 2 when arguments exist without
     * a gift type.
     */
    public int giftType;
    public BxGiftContainerView giftContainerView;
    public TextView rewardTipView;
    public OnRewardClickListener rewardClickListener;

    /**
     * Forwards the chosen gift before dismissing, so the listener sees the selection even though
     * the dialog closes in the same call; with no listener a click only closes the dialog.
     */
    private void handleRewardClick(BxGiftInfo giftInfo) {
        AppMethodBeat.i(42281);
        if (rewardClickListener != null) {
            rewardClickListener.onGiftSelected(giftInfo);
        }
        dismiss();
        AppMethodBeat.o(42281);
    }

    public static GiftRewardDialogFragment newInstance(String rewardName, int type) {
        AppMethodBeat.i(42265);
        GiftRewardDialogFragment dialogFragment = new GiftRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reward_name", rewardName);
        bundle.putInt("gift_type", type);
        dialogFragment.setArguments(bundle);
        AppMethodBeat.o(42265);
        return dialogFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.k1;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(42267);
        // Both views must be looked up before updateViews, which writes to rewardTipView without a
        // null check.
        rewardTipView = rootView.findViewById(R.id.r7);
        giftContainerView = rootView.findViewById(R.id.k2);
        readArguments();
        updateViews();
        AppMethodBeat.o(42267);
    }

    public final void readArguments() {
        AppMethodBeat.i(42271);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields null here, which TextUtils.isEmpty treats like an empty name.
            rewardName = bundle.getString("reward_name");
            giftType = bundle.getInt("gift_type", 2);
        }
        AppMethodBeat.o(42271);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(42279);
        super.onDestroyView();
        if (giftContainerView != null) {
            giftContainerView.unbindViewModel();
        }
        AppMethodBeat.o(42279);
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Clears the window decor view's padding once the dialog exists, so the bottom-anchored
     * content is not inset from the window edges; a missing dialog or window ends the method
     * early.
     */
    @Override
    public void onStart() {
        AppMethodBeat.i(42269);
        super.onStart();
        if (getDialog() == null) {
            AppMethodBeat.o(42269);
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            AppMethodBeat.o(42269);
            return;
        }
        View view = window.getDecorView();
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
        }
        AppMethodBeat.o(42269);
    }

    public final void updateViews() {
        AppMethodBeat.i(42280);
        // An empty or null name selects the generic tip string; otherwise the name is passed as
        // the format argument of the named-tip string.
        if (TextUtils.isEmpty(rewardName)) {
            rewardTipView.setVisibility(View.VISIBLE);
            rewardTipView.setText(getString(R.string.f0));
        } else {
            rewardTipView.setVisibility(View.VISIBLE);
            rewardTipView.setText(getString(R.string.i0, rewardName));
        }
        if (giftContainerView == null) {
            AppMethodBeat.o(42280);
            return;
        }
        giftContainerView.setupReward(giftType, false);
        giftContainerView.setRewardClickListener(giftInfo -> handleRewardClick(giftInfo));
        AppMethodBeat.o(42280);
    }

    public void setRewardClickListener(OnRewardClickListener rewardClickListener) {
        this.rewardClickListener = rewardClickListener;
    }
}
