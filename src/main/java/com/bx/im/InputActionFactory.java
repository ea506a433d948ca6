/*
 * Builds the ordered button lists for the chat input bar, one for private chats and one for group
 * chats, as InputItemVo entries keyed by an action type string. Fixed buttons come first,
 * switch-gated ones follow, and the more button is always appended last. The switches are read
 * again from ConfigService on every build. indexOfAction finds a button in a built list by its
 * type.
 */
package com.bx.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.baseim.recent.RecentManager;
import com.bx.im.view.IconStyle;
import com.bx.im.view.InputItemVo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.configservice.ConfigService;
import com.velvatra.storage.cache.SPCacheService;

import java.util.ArrayList;
import java.util.List;

public class InputActionFactory {

    /**
     * 私聊输入区按钮：语音、图片、游戏名片、礼物（开关控制）、游戏（开关控制）、更多
     */
    @NonNull
    public static List<InputItemVo> buildPrivateInputActions() {
        AppMethodBeat.i(38514);
        List<InputItemVo> inputItems = new ArrayList<>();
        inputItems.add(new InputItemVo("voice_action", IconStyle.VOICE));
        inputItems.add(new InputItemVo("image_action", IconStyle.IMAGE));

        // The game card button is added only when isHiddenEnabled returns false.
        if (!RecentManager.INSTANCE.isHiddenEnabled()) {
            inputItems.add(new InputItemVo("game_card_action", IconStyle.PHOTO, false, false, "game.id_card"));//游戏房间名片
        }

        if (isImGiftEnabled()) {
            // Cached icon path, falling back to an empty string when nothing is stored under this
            // key.
            String giftIconPath = SPCacheService.getInstance().getWithDefault("bx_im_gift_icon_long", "");
            inputItems.add(new InputItemVo("gift_action", IconStyle.GIFT, giftIconPath, "im.gift"));//礼物
        }
        if (isGameEnabled()) {
            inputItems.add(new InputItemVo("game_action", IconStyle.GAME));//游戏图标
        }

        // Added unconditionally and last; with every switch on and hidden mode off, the list is
        // voice, image, game card, gift, game, more.
        inputItems.add(new InputItemVo("more_action", IconStyle.MORE, true, true, "im.plus"));//更多

        AppMethodBeat.o(38514);
        return inputItems;
    }

    /**
     * 群聊输入区按钮：语音、图片、拍照、红包（开关控制）、游戏（开关控制）、更多
     */
    public static List<InputItemVo> buildGroupInputActions() {
        AppMethodBeat.i(38526);
        List<InputItemVo> inputItems = new ArrayList<>();
        inputItems.add(new InputItemVo("voice_action", IconStyle.GROUP_VOICE));
        inputItems.add(new InputItemVo("image_action", IconStyle.GROUP_IMAGE));
        inputItems.add(new InputItemVo("take_photo_action", IconStyle.GROUP_CAMERA, false, false));
        if (isRedPacketEnabled()) {
            // 红包图标未点击过时带提示图
            boolean data = SPCacheService.getInstance().getWithDefault("is_red_packet_icon_clicked", Boolean.FALSE);
            if (data) {
                inputItems.add(new InputItemVo("redPackage_action", IconStyle.GROUP_RED_PACKET));
            } else {
                inputItems.add(new InputItemVo("redPackage_action", IconStyle.GROUP_RED_PACKET, R.drawable.im_red_packet_badge, false));
            }
        }
        if (isGameEnabled()) {
            inputItems.add(new InputItemVo("game_action", IconStyle.GROUP_GAME));
        }
        inputItems.add(new InputItemVo("more_action", IconStyle.GROUP_MORE, true, true, ""));

        AppMethodBeat.o(38526);
        return inputItems;
    }

    /**
     * Scans linearly and returns the first index whose type equals action, or -1 if none does;
     * e.g. a private list of voice, image, more gives 2 for "more_action". An item with a null
     * type never matches, since action is non-null.
     */
    public static int indexOfAction(List<InputItemVo> items, @NonNull String action) {
        AppMethodBeat.i(38529);
        for (int i = 0; i < items.size(); i++) {
            InputItemVo item = items.get(i);
            if (TextUtils.equals(action, item.type)) {
                // AppMethodBeat.o is called before this return as well as the final one, so each
                // exit stays paired with the i call at the top.
                AppMethodBeat.o(38529);
                return i;
            }
        }
        AppMethodBeat.o(38529);
        return -1;
    }

    /**
     * 游戏开关判断
     */
    public static boolean isGameEnabled() {
        AppMethodBeat.i(38516);
        String value = ConfigService.getInstance().getString("isShowGame", "");
        // Only the exact string "1" enables games; the empty default, "0" or "true" all yield
        // false.
        boolean enabled = !TextUtils.isEmpty(value) && "1".equals(value);
        AppMethodBeat.o(38516);
        return enabled;
    }

    /**
     * 红包开关
     */
    public static boolean isRedPacketEnabled() {
        AppMethodBeat.i(38518);
        boolean enabled = ConfigService.getInstance().getBoolean("isShowRedPacket", false);
        AppMethodBeat.o(38518);
        return enabled;

    }


    /**
     * 私聊礼物开关
     */
    public static boolean isImGiftEnabled() {
        AppMethodBeat.i(38521);
        boolean enabled = ConfigService.getInstance().getBoolean("isShowImGiftTab", false);
        AppMethodBeat.o(38521);
        return enabled;
    }

}
