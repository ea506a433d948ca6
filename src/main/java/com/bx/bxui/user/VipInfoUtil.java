package com.bx.bxui.user;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bx.bxui.R;
import com.bx.repository.database.entity.LevelInfoModel;
import com.velvatra.lux.utils.LuxResourcesKt;

/**
 * A user's VIP mark from the level and status the servers send; written from its callers (the
 * script's VIP view node).
 */
public class VipInfoUtil {

    /** The status of a VIP whose membership is running; any other status shows the mark grayed. */
    public static final int VIP_STATUS_ACTIVE = 1;

    /** The mark's drawable: none (0) below level 1, grayed unless the membership is running. */
    public static int getVipIcon(int vipLevel, int vipStatus) {
        if (vipLevel <= 0) {
            return 0;
        }
        return vipStatus == VIP_STATUS_ACTIVE ? R.drawable.bxui_vip_icon : R.drawable.bxui_vip_icon_gray;
    }

    /** Shows the mark in the view, or hides the view when there is none. */
    public static void showVipIcon(ImageView view, int vipIcon) {
        if (view == null) {
            return;
        }
        if (vipIcon == 0) {
            view.setImageDrawable(null);
            view.setVisibility(View.GONE);
        } else {
            view.setImageResource(vipIcon);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** The level a row's marks and name colour come from, from the level and status the server sends. */
    public static LevelInfoModel getVipLevelRes(int vipLevel, int vipStatus) {
        LevelInfoModel model = new LevelInfoModel();
        model.vipLevel = vipLevel;
        model.vipStatus = vipStatus;
        model.type = LevelInfoModel.VIP;
        return model;
    }

    /**
     * A running VIP's name shows in the level's colour (gold unless the level names one); others in
     * the default name colour, the one the chat title and the group chat's rows compare against.
     */
    public static int getNickNameColor(LevelInfoModel model) {
        if (model == null || model.vipLevel <= 0 || model.vipStatus != VIP_STATUS_ACTIVE) {
            return LuxResourcesKt.getResColor(R.color.E);
        }
        try {
            return TextUtils.isEmpty(model.nicknameColor) ? 0xFFFFC107 : Color.parseColor(model.nicknameColor);
        } catch (IllegalArgumentException e) {
            return 0xFFFFC107;
        }
    }
}
