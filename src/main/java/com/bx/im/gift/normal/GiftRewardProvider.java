package com.bx.im.gift.normal;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bx.baseim.iprovider.IGiftRewardProvider;
import com.bx.baseim.listener.OnRewardClickListener;

/**
 * Opens the gift reward dialog for a page that asks for a gift (the H5 reward call): the dialog
 * names whom the gift is for, shows the gifts of the given type, and hands the picked one back.
 */
@Route(path = "/message/giftReward")
public class GiftRewardProvider implements IGiftRewardProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void showRewardGift(FragmentActivity context, String rewardName, int giftType, OnRewardClickListener onSendGift) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        GiftRewardDialogFragment dialog = GiftRewardDialogFragment.newInstance(rewardName, giftType);
        dialog.setRewardClickListener(onSendGift);
        dialog.show(context.getSupportFragmentManager(), GiftRewardDialogFragment.class.getSimpleName());
    }
}
