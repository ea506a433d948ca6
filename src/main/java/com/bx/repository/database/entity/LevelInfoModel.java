/*
 * Room entity for the level_info table, one row per pair of vipLevel and vipName, holding a
 * level's status, experience text, type, and its icon and color strings. Room builds rows through
 * the no-argument constructor, while the two @Ignore constructors serve code that fills in only a
 * level plus some colors. equals and hashCode work over the same seven fields, so instances behave
 * consistently as map keys and set members.
 */
package com.bx.repository.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.Objects;

/**
 * Describe: 用户等级信息 数据实体
 */
@Entity(tableName = LevelInfoModel.TABLE_LEVEL_INFO, primaryKeys = {"vipLevel", "vipName"})
public class LevelInfoModel implements Serializable {
    // Referenced by the @Entity annotation above, so the table name lives in one constant.
    public static final String TABLE_LEVEL_INFO = "level_info";
    private static final String TAG = "LevelInfoModel";
    // 普通
    public static final int DIAMOND = 0;
    // 贵族
    public static final int VIP = 1;

    public static final int PRIMITIVE_HEIGHT = 15;
    public static final int SPECIAL_LEVEL_1 = 32;
    public static final int SPECIAL_LEVEL_2 = 68;

    public int vipStatus;
    // First half of the composite key, so the same level under two different vipName values is
    // stored as two rows.
    public int vipLevel;
    // Second half of the composite key. Room needs String key columns to be non-null, hence
    // @NonNull and the empty-string default that holds until a name is set.
    @NonNull
    public String vipName = "";
    public String vipExp;
    // 类别  0:普通； 1：VIP
    public int type = DIAMOND;
    // 等级图标
    public String iconUrl;
    // 置灰的等级图标
    public String grayIconUrl;
    //昵称颜色
    public String nicknameColor;
    //进房间入口的颜色
    public String entranceColor;
    //麦上聊天里的文字颜色
    public String chatRoomTextColor;

    public LevelInfoModel() {
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(13583);
        if (this == o) {
            AppMethodBeat.o(13583);
            return true;
        }
        if (!(o instanceof LevelInfoModel)) {
            AppMethodBeat.o(13583);
            return false;
        }
        LevelInfoModel that = (LevelInfoModel) o;
        // Objects.equals treats two nulls as equal. For example, two models with vipLevel 3 and
        // the same name, exp, icon and colors, but with vipStatus 0 and 1, compare equal because
        // vipStatus, type and grayIconUrl are not compared.
        boolean result = vipLevel == that.vipLevel  && Objects.equals(vipExp, that.vipExp) && Objects.equals(vipName, that.vipName)
                && Objects.equals(iconUrl, that.iconUrl) && Objects.equals(nicknameColor, that.nicknameColor)
                && Objects.equals(entranceColor, that.entranceColor) && Objects.equals(chatRoomTextColor, that.chatRoomTextColor);
        AppMethodBeat.o(13583);
        return result;
    }

    public String getChatRoomTextColor() {
        return chatRoomTextColor;
    }

    public String getEntranceColor() {
        return entranceColor;
    }

    public String getGrayIconUrl() {
        return grayIconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    // Returns the same value as getVipName.
    public String getName() {
        return vipName;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    public int getType() {
        return type;
    }

    // Returns the same value as getVipLevel, under a second name.
    public int getValue() {
        return vipLevel;
    }

    public String getVipExp() {
        return vipExp;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getVipName() {
        return vipName;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(13585);
        int hash = Objects.hash(vipLevel, vipName, vipExp, iconUrl, nicknameColor, entranceColor, chatRoomTextColor);
        AppMethodBeat.o(13585);
        return hash;
    }

    public void setChatRoomTextColor(String chatRoomTextColor) {
        this.chatRoomTextColor = chatRoomTextColor;
    }

    public void setEntranceColor(String entranceColor) {
        this.entranceColor = entranceColor;
    }

    public void setGrayIconUrl(String grayIconUrl) {
        this.grayIconUrl = grayIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNicknameColor(String nicknameColor) {
        this.nicknameColor = nicknameColor;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipExp(String vipExp) {
        this.vipExp = vipExp;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    @Ignore
    public LevelInfoModel(int vipLevel, int vipStatus, String nicknameColor) {
        this.vipLevel = vipLevel;
        this.vipStatus = vipStatus;
        this.nicknameColor = nicknameColor;
    }

    @Ignore
    public LevelInfoModel(int vipLevel, String nicknameColor, String entranceColor, String chatRoomTextColor) {
        this.vipLevel = vipLevel;
        this.nicknameColor = nicknameColor;
          this.entranceColor = entranceColor;
        this.chatRoomTextColor = chatRoomTextColor;
    }
}
