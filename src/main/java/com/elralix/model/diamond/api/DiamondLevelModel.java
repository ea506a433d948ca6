/*
 * Holds one diamond level's display settings (level, name, icon URL, nickname colour and chat-room
 * text colour) and turns them into Android colour ints and icon drawables. The static builders ask
 * DiamondRepository for a configured model by level. When none exists, they build a default whose
 * colours come from string resources, picked by level band: below 32, 32 to 67, and 68 or more.
 * The colour getters parse the stored strings through ResourceUtils and fall back to the same
 * banded defaults when a string is empty or fails to parse. Icon lookup maps the URL's last path
 * segment to a file in the external cache's diamond-icon-cache folder. Most methods open with
 * AppMethodBeat.i(n) and call the matching AppMethodBeat.o(n) before every return, so any new
 * return path needs that closing call too.
 */
package com.elralix.model.diamond.api;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.R;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

/**
 * Gson fills instances from the cached config by matching JSON keys to these field names, so
 * renaming a field changes which key it reads.
 */
@Deprecated
public class DiamondLevelModel implements Serializable {
    public static final String TABLE_DIAMOND_LEVEL = "diamond_level"; //钻石等级配置数据
    private static final String TAG = "DiamondLevelModel";
    private String chatRoomTextColor; //聊天室文字颜色
    private String iconUrl; //钻石图标
    public static final int PRIMITIVE_HEIGHT = 15;
    /**
     * These thresholds split levels into three colour bands, shared by every default-colour method
     * here. For example, 31 falls in the first band, 32 and 67 in the second, and 68 in the third.
     */
    public static final int SPECIAL_LEVEL_1 = 32;
    public static final int SPECIAL_LEVEL_2 = 68;
    private String nicknameColor; //昵称颜色
    /**
     * 具体钻石名称
     */
    private String vipName;
    /**
     * 具体等级
     */
    private int vipLevel;

    /**
     * Leaves iconUrl and vipName null, so getDiamondIcon on such a model always takes the
     * local-icon fallback.
     */
    public DiamondLevelModel(int value, String nicknameColor, String chatRoomTextColor) {
        this.vipLevel = value;
        this.nicknameColor = nicknameColor;
        this.chatRoomTextColor = chatRoomTextColor;
    }

    /**
     * Gson uses this no-arg constructor when it builds instances from the config JSON.
     */
    public DiamondLevelModel() {
    }

    /**
     * 获取默认值
     */
    public static DiamondLevelModel buildDefault(int vipLevel) {
        // The nickname colour uses the in-room variant (mainBizLight true). For level 10 that
        // gives colorPrimary for the nickname and colorSecondary for messages. It needs
        // DiamondLevelModule's Context to be set, because ResourceUtils.getString reads resources
        // through it.
        AppMethodBeat.i(36323);
        DiamondLevelModel model = new DiamondLevelModel(vipLevel, getNicknameDefaultColor(true, vipLevel), getDefaultMsgColor(vipLevel));
        AppMethodBeat.o(36323);
        return model;
    }


    public static DiamondLevelModel buildDiamond(int vipLevel) {
        // The repository already returns a default when the config is empty, so null arrives here
        // only when a config loaded but has no entry for this level. In that case the default is
        // built here instead.
        AppMethodBeat.i(36325);
        DiamondLevelModel diffModel = DiamondRepository.getInstance().getModel(vipLevel);
        if (diffModel != null) {
            AppMethodBeat.o(36325);
            return diffModel;
        } else {
            DiamondLevelModel defaultModel = buildDefault(vipLevel);
            AppMethodBeat.o(36325);
            return defaultModel;
        }
    }

    /**
     * Callers pass the result to Color.parseColor, so each of these resources must hold text in a
     * form that method accepts. For example, level 50 resolves to colorDivider.
     */
    private static String getDefaultMsgColor(int vipLevel) {
        AppMethodBeat.i(36344);
        String color;
        if (vipLevel < SPECIAL_LEVEL_1) {
            color = ResourceUtils.getString(R.color.colorSecondary);
        } else if (vipLevel < SPECIAL_LEVEL_2) {
            color = ResourceUtils.getString(R.color.colorDivider);
        } else {
            color = ResourceUtils.getString(R.color.colorAccent);
        }
        AppMethodBeat.o(36344);
        return color;
    }

    /**
     * Each check falls back to the local icon, in order: no Context, no configured model, empty
     * URL, empty file name, or a missing cached file. Only after all of them does it decode the
     * cached file. The file name is the URL's last segment. For example, "icons/gold.png" gives
     * "gold.png" under diamond-icon-cache. A URL with no slash gives index -1, so the whole URL
     * becomes the file name.
     */
    public static Drawable getDiamondIcon(int level) {
        AppMethodBeat.i(36327);
        if (DiamondLevelModule.getContext() == null) {
            Drawable drawable = getLocalIconDrawable(level);
            AppMethodBeat.o(36327);
            return drawable;
        }
        DiamondLevelModel model = DiamondRepository.getInstance().getModel(level);
        if (model == null) {
            Drawable drawable = getLocalIconDrawable(level);
            AppMethodBeat.o(36327);
            return drawable;
        }
        String iconUrl = model.iconUrl;
        if (TextUtils.isEmpty(iconUrl)) {
            Drawable drawable = getLocalIconDrawable(model.getVipLevel());
            AppMethodBeat.o(36327);
            return drawable;
        }
        int index = iconUrl.lastIndexOf("/");
        String fileName = iconUrl.substring(index + 1);
        if (TextUtils.isEmpty(fileName)) {
            Drawable drawable = getLocalIconDrawable(level);
            AppMethodBeat.o(36327);
            return drawable;
        }
        // This method only reads the folder; nothing here writes icons into it.
        File file = new File(DiamondLevelModule.getContext().getExternalCacheDir(), "diamond-icon-cache");
        String localPath = file.getAbsolutePath() + File.separator + fileName;
        if (!new File(localPath).exists()) {
            Drawable drawable = getLocalIconDrawable(level);
            AppMethodBeat.o(36327);
            return drawable;
        }
        Drawable drawable = ResourceUtils.decodeDrawable(localPath);
        AppMethodBeat.o(36327);
        return drawable;
    }

    /**
     * Same lookup as the level overload, but it skips the repository and uses this model's own
     * URL. The model must be non-null, because its fields are read on every path.
     */
    public static Drawable getDiamondIcon(DiamondLevelModel model) {
        AppMethodBeat.i(36329);
        if (DiamondLevelModule.getContext() == null) {
            Drawable drawable = getLocalIconDrawable(model.getVipLevel());
            AppMethodBeat.o(36329);
            return drawable;
        }
        String iconUrl = model.iconUrl;
        if (TextUtils.isEmpty(iconUrl)) {
            Drawable drawable = getLocalIconDrawable(model.getVipLevel());
            AppMethodBeat.o(36329);
            return drawable;
        }
        int index = iconUrl.lastIndexOf("/");
        String fileName = iconUrl.substring(index + 1);
        if (TextUtils.isEmpty(fileName)) {
            Drawable drawable = getLocalIconDrawable(model.getVipLevel());
            AppMethodBeat.o(36329);
            return drawable;
        }
        File file = new File(DiamondLevelModule.getContext().getExternalCacheDir(), "diamond-icon-cache");
        String localPath = file.getAbsolutePath() + File.separator + fileName;
        if (!new File(localPath).exists()) {
            Drawable drawable = getLocalIconDrawable(model.getVipLevel());
            AppMethodBeat.o(36329);
            return drawable;
        }
        Drawable drawable = ResourceUtils.decodeDrawable(localPath);
        AppMethodBeat.o(36329);
        return drawable;
    }

    private static Drawable getLocalIconDrawable(int vipLevel) {
        return null;
    }

    /**
     * Same bands as the two-argument version called with false: the lowest band gets colorText
     * rather than colorPrimary. getNickNameColor relies on this.
     */
    private static String getNicknameDefaultColor(int vipLevel) {
        AppMethodBeat.i(36342);
        String color;
        if (vipLevel < SPECIAL_LEVEL_1) {
            color = ResourceUtils.getString(R.color.colorText);
        } else if (vipLevel < SPECIAL_LEVEL_2) {
            color = ResourceUtils.getString(R.color.colorBackground);
        } else {
            color = ResourceUtils.getString(R.color.colorHint);
        }
        AppMethodBeat.o(36342);
        return color;
    }

    /**
     * 获取默认的昵称颜色
     *
     * @param mainBizLight 是否是用于房间内的显示，false为默认的显示
     * @param level        等级
     * @return 色值
     */
    private static String getNicknameDefaultColor(boolean mainBizLight, int level) {
        // Only the lowest band depends on mainBizLight; levels 32 and up ignore it.
        AppMethodBeat.i(36341);
        String color;
        if (level < SPECIAL_LEVEL_1) {
            color = ResourceUtils.getString(mainBizLight ? R.color.colorPrimary : R.color.colorText);
        } else if (level < SPECIAL_LEVEL_2) {
            color = ResourceUtils.getString(R.color.colorBackground);
        } else {
            color = ResourceUtils.getString(R.color.colorHint);
        }
        AppMethodBeat.o(36341);
        return color;
    }

    public int getValue() {
        return this.vipLevel;
    }

    /**
     * 获取聊天消息格式类型的字体颜色
     *
     * @return 颜色,不同的等级显示不同的字体颜色
     */
    @ColorInt
    public int getMsgColor() {
        // ResourceUtils.parseColor adds a missing "#", so "FF0000" parses as "#FF0000". A string
        // it rejects throws, and the catch swaps in the banded default. The default path itself is
        // parsed unguarded.
        AppMethodBeat.i(36340);
        int color;
        if (!TextUtils.isEmpty(chatRoomTextColor)) {
            try {
                color = ResourceUtils.parseColor(chatRoomTextColor);
            } catch (Exception e) {
                color = Color.parseColor(getDefaultMsgColor(vipLevel));
            }
        } else {
            color = Color.parseColor(getDefaultMsgColor(vipLevel));
        }
        AppMethodBeat.o(36340);
        return color;
    }

    /**
     * 获取钻石名称
     */
    public String getName() {
        return vipName;
    }

    /**
     * 获取对应级别的昵称显示颜色
     *
     * @return 颜色,色值已经校验
     */
    @ColorInt
    public int getNickNameColor() {
        // For levels below 32, the fallback is the out-of-room colorText. getNickNameFontColor()
        // falls back to colorPrimary instead.
        AppMethodBeat.i(36334);
        int color;
        if (!TextUtils.isEmpty(nicknameColor)) {
            try {
                color = ResourceUtils.parseColor(nicknameColor);
            } catch (Exception e) {
                color = Color.parseColor(getNicknameDefaultColor(this.vipLevel));
            }
        } else {
            color = Color.parseColor(getNicknameDefaultColor(this.vipLevel));
        }
        AppMethodBeat.o(36334);
        return color;
    }

    /**
     * 获取昵称的颜色
     */
    @ColorInt
    public int getNickNameFontColor() {
        AppMethodBeat.i(36336);
        // Defaults to the in-room variant, matching the colours buildDefault chooses.
        int color = getNickNameFontColor(true);
        AppMethodBeat.o(36336);
        return color;
    }

    /**
     * 获取昵称的颜色
     *
     * @param mainBizLight 是否是房间内的昵称颜色
     */
    @ColorInt
    public int getNickNameFontColor(boolean mainBizLight) {
        AppMethodBeat.i(36339);
        int color;
        if (!TextUtils.isEmpty(nicknameColor)) {
            try {
                color = ResourceUtils.parseColor(nicknameColor);
            } catch (Exception e) {
                color = Color.parseColor(getNicknameDefaultColor(mainBizLight, this.vipLevel));
            }
        } else {
            color = Color.parseColor(getNicknameDefaultColor(mainBizLight, this.vipLevel));
        }
        AppMethodBeat.o(36339);
        return color;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    /**
     * 获取房间内的文字颜色
     */
    public String getChatRoomTextColor() {
        return chatRoomTextColor;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all five data fields, so two models with the same level but different colours
        // are not equal. hashCode hashes the same five fields, and the two must change together.
        AppMethodBeat.i(36347);
        if (this == o) {
            AppMethodBeat.o(36347);
            return true;
        }
        if (!(o instanceof DiamondLevelModel)) {
            AppMethodBeat.o(36347);
            return false;
        }
        DiamondLevelModel that = (DiamondLevelModel) o;
        boolean equal = vipLevel == that.vipLevel && Objects.equals(vipName, that.vipName) && Objects.equals(iconUrl, that.iconUrl) && Objects.equals(nicknameColor, that.nicknameColor) && Objects.equals(chatRoomTextColor, that.chatRoomTextColor);
        AppMethodBeat.o(36347);
        return equal;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(36349);
        int hash = Objects.hash(vipLevel, vipName, iconUrl, nicknameColor, chatRoomTextColor);
        AppMethodBeat.o(36349);
        return hash;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setChatRoomTextColor(String chatRoomTextColor) {
        this.chatRoomTextColor = chatRoomTextColor;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNicknameColor(String nicknameColor) {
        this.nicknameColor = nicknameColor;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipName() {
        return vipName;
    }
}
