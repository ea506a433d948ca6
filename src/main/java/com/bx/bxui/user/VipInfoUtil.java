package com.bx.bxui.user;

import android.view.View;
import android.widget.ImageView;

import com.bx.bxui.R;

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
}
