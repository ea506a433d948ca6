/*
 * Holds one gift reward chat message: sender, receiver, gift, price and animation data, plus
 * display settings such as priority, durations and combo timing. parseData fills it from a JSON
 * object and packData writes it back under the same key names. Most values stay as the raw strings
 * received; getAmount and getDoubleHitCount parse them when asked and fall back to 1. equals,
 * hashCode and getComboMapKey identify a send by sender accId, receiver uid, gift id, gift type
 * and amount. Each instrumented method is wrapped in AppMethodBeat.i/o calls with one shared id,
 * and every return path reaches the matching o call.
 */
package com.elralix.model.chatroom.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.annotations.Nullable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 礼物打赏消息
 */
public class RewardAttachment extends CustomAttachment {
    /**
     * Stored as an int flag; only the value 1 counts as free in isFree(). parseData reads it from
     * the key isFree, and packData writes it back there.
     */
    private int isFree = 0;
    /**
     * Read with getIntValue in parseData but written as a Long in packData; getComboTotalCost
     * exposes it unchanged.
     */
    private long comboTotalCost = 0;

    // 礼物的优先级   10:小礼物  20:低级礼物   30:高级礼物
    private int giftPriority = 0;
    // 在页面上播放礼物动画的持续时间
    private int giftDuration = 3;
    // 礼物在横条上滚动的持续时间
    private int scrollDuration = 1500;
    // 连击倒计时时长
    private int buffDuration = 0;
    // 加时连击为麦上用户时候的加时秒数
    private int buffSecondsMic = 0;
    /**
     * barPercent and isRise have no logic of their own. Both pass through parseData and packData
     * under their own names, and a missing isRise parses as false.
     */
    private int barPercent = 0;
    // 礼物播放级别
    private int rangeLevel = 0;
    private boolean isRise = false;
    /**
     * 礼物特征，1=周星
     */
    public int giftFeature = 0;
    private static final int GIFT_LOW = 20;
    private static final int GIFT_HIGH = 30;
    private static final int GIFT_LITTLE = 10;
    private static final int ZERO = 0;

    /**
     * The type is handed straight to CustomAttachment; the no-arg constructor below always passes
     * 303 instead.
     */
    public RewardAttachment(int type) {
        super(type);
    }

    public RewardAttachment() {
        super(303);
    }

    public int getGiftDuration() {
        return this.giftDuration;
    }

    public void setGiftDuration(int giftDuration) {
        this.giftDuration = giftDuration;
    }

    public boolean isWeekStar() {
        return giftFeature == 1;
    }

    /**
     * The three size checks compare exactly against 10, 20 and 30. Any other priority, including 0
     * when the JSON lacks giftPriority, makes all three return false.
     */
    public boolean isLittleGift() {
        return giftPriority == GIFT_LITTLE;
    }

    public boolean isLowGift() {
        return giftPriority == GIFT_LOW;
    }

    public boolean isHighGift() {
        return giftPriority == GIFT_HIGH;
    }

    public int getScrollDuration() {
        return this.scrollDuration;
    }

    public int getBuffDuration() {
        return this.buffDuration;
    }

    public int getBuffSecondsMic() {
        return this.buffSecondsMic;
    }

    public int getBarPercent() {
        return this.barPercent;
    }

    public void setBarPercent(int barPercent) {
        this.barPercent = barPercent;
    }

    public boolean isRise() {
        return this.isRise;
    }

    public void setRise(boolean isRise) {
        this.isRise = isRise;
    }

    public int getRangeLevel() {
        return this.rangeLevel;
    }

    public void setRangeLevel(int rangeLevel) {
        this.rangeLevel = rangeLevel;
    }

    public int getGiftPriority() {
        return this.giftPriority;
    }

    public void setGiftPriority(int giftPriority) {
        this.giftPriority = giftPriority;
    }

    @Override
    public void parseData(JSONObject object) {
        AppMethodBeat.i(34577);
        if (object != null) {
            this.uid = object.getString("uid");
            this.toUid = object.getString("toUid");
            this.fromAccId = object.getString("fromAccId");
            this.fromNickname = object.getString("fromNickname");
            this.fromAvatar = object.getString("fromAvatar");
            this.toAccId = object.getString("toAccId");
            this.toNickname = object.getString("toNickname");
            this.toAvatar = object.getString("toAvatar");
            this.money = object.getString("money");
            this.doubleHitCount = object.getString("doubleHitCount");
            this.giftId = object.getString("giftId");
            this.charm = object.getString("charm");
            this.isTop = object.getString("isTop");
            this.diamondVipLevel = object.getString("diamondVipLevel");
            this.fromIsSuperAdmin = object.getString("fromIsSuperAdmin");
            this.amount = object.getString("amount");
            this.roomTotalIncome = object.getString("roomTotalIncome");
            this.diamond = object.getString("diamond");
            this.totalCharm = object.getString("totalCharm");
            this.fromGender = object.getString("fromGender");
            this.giftImg = object.getString("giftImg");
            this.giftName = object.getString("giftName");
            this.animationUrl = object.getString("animationUrl");
            this.animation = object.getString("animation");
            this.toGender = object.getString("toGender");
            this.animationApngUrl = object.getString("animationApngUrl");
            this.animationType = object.getIntValue("animationType");
            this.isBatch = object.getString("isBatch");
            this.isBatchReward = object.getString("isBatchReward");
            this.giftPriority = object.getIntValue("giftPriority");
            this.giftDuration = object.getIntValue("giftDuration");
            this.isFree = object.getIntValue("isFree");
            this.comboTotalCost = object.getIntValue("comboTotalCost");
            this.giftType = object.getIntValue("giftType");
            this.scrollDuration = object.getIntValue("scrollDuration");
            this.buffDuration = object.getIntValue("buffDuration");
            this.buffSecondsMic = object.getIntValue("buffSecondsMic");
            this.barPercent = object.getIntValue("barPercent");
            this.rangeLevel = object.getIntValue("rangeLevel");
            this.isRise = object.getBooleanValue("isRise");
            this.animationMp4 = object.getString("animationMp4");
            this.giftFeature = object.getIntValue("giftFeature");
        }
        AppMethodBeat.o(34577);
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(34580);
        JSONObject object = new JSONObject();
        object.put("uid", this.uid);
        object.put("fromAccId", this.fromAccId);
        object.put("fromNickname", this.fromNickname);
        object.put("fromAvatar", this.fromAvatar);
        object.put("toUid", this.toUid);
        object.put("toAccId", this.toAccId);
        object.put("toNickname", this.toNickname);
        object.put("toAvatar", this.toAvatar);
        object.put("money", this.money);
        object.put("doubleHitCount", this.doubleHitCount);
        object.put("giftId", this.giftId);
        object.put("charm", this.charm);
        object.put("isTop", this.isTop);
        object.put("fromIsSuperAdmin", this.fromIsSuperAdmin);
        object.put("amount", this.amount);
        object.put("roomTotalIncome", this.roomTotalIncome);
        object.put("diamond", this.diamond);
        object.put("totalCharm", this.totalCharm);
        object.put("fromGender", this.fromGender);
        object.put("diamondVipLevel", this.diamondVipLevel);
        object.put("giftImg", this.giftImg);
        object.put("giftName", this.giftName);
        object.put("animationUrl", this.animationUrl);
        object.put("animation", this.animation);
        object.put("toGender", this.toGender);
        object.put("animationApngUrl", this.animationApngUrl);
        object.put("animationType", Integer.valueOf(this.animationType));
        object.put("isBatch", this.isBatch);
        object.put("isBatchReward", this.isBatchReward);
        object.put("giftPriority", Integer.valueOf(this.giftPriority));
        object.put("giftDuration", Integer.valueOf(this.giftDuration));
        object.put("isFree", Integer.valueOf(this.isFree));
        object.put("comboTotalCost", Long.valueOf(this.comboTotalCost));
        object.put("giftType", Integer.valueOf(this.giftType));
        object.put("scrollDuration", Integer.valueOf(this.scrollDuration));
        object.put("buffDuration", Integer.valueOf(this.buffDuration));
        object.put("buffSecondsMic", Integer.valueOf(this.buffSecondsMic));
        object.put("barPercent", Integer.valueOf(this.barPercent));
        object.put("rangeLevel", Integer.valueOf(this.rangeLevel));
        object.put("isRise", Boolean.valueOf(this.isRise));
        object.put("animationMp4", this.animationMp4);
        object.put("giftFeature", Integer.valueOf(this.giftFeature));
        AppMethodBeat.o(34580);
        return object;
    }

    /**
     * Goes through toInt with default 1. For example, null, "" or "x3" give 1, and "5" gives 5.
     */
    public int getDoubleHitCount() {
        AppMethodBeat.i(34583);
        int count = toInt(this.doubleHitCount, 1);
        AppMethodBeat.o(34583);
        return count;
    }

    /**
     * Follows the same rules as toInt with default 1, written inline. Null or "" returns 1 at
     * once, "10" returns 10, and "ten" prints the NumberFormatException and returns 1.
     */
    public int getAmount() {
        int parsedAmount;
        AppMethodBeat.i(34586);
        if (TextUtils.isEmpty(amount)) {
            AppMethodBeat.o(34586);
            return 1;
        } else {
            try {
                parsedAmount = Integer.valueOf(amount);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                parsedAmount = 1;
            }
            AppMethodBeat.o(34586);
            return parsedAmount;
        }
    }


    @Override
    public int hashCode() {
        AppMethodBeat.i(34627);
        int hashCode = new HashCodeBuilder()
                .append(this.fromAccId)
                .append(this.toUid)
                .append(this.giftId)
                .append(this.giftType)
                .append(getAmount()).toHashCode();
        AppMethodBeat.o(34627);
        return hashCode;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        boolean equal = true;
        AppMethodBeat.i(34631);
        if (o instanceof RewardAttachment) {
            RewardAttachment rewardAttachment = (RewardAttachment) o;
            if (!TextUtils.equals(this.fromAccId, rewardAttachment.fromAccId) ||
                    !TextUtils.equals(this.toUid, rewardAttachment.toUid) ||
                    !TextUtils.equals(this.giftId, rewardAttachment.giftId) ||
                    this.giftType != rewardAttachment.giftType ||
                    getAmount() != rewardAttachment.getAmount() ||
                    !TextUtils.equals(this.doubleHitCount, rewardAttachment.doubleHitCount)) {
                equal = false;
            }
            AppMethodBeat.o(34631);
        } else {
            equal = false;
            AppMethodBeat.o(34631);
        }
        return equal;
    }


    /**
     * Returns defaultValue for null, empty or unparsable text; parse failures are printed, not
     * thrown. Integer.valueOf accepts a sign but not spaces, so "-2" gives -2, while " 5" falls
     * back to the default.
     */
    public int toInt(String value, int defaultValue) {
        int result = defaultValue;
        AppMethodBeat.i(34633);
        if (TextUtils.isEmpty(value)) {
            AppMethodBeat.o(34633);
            result = defaultValue;
        } else {
            try {
                defaultValue = Integer.valueOf(value);
                result = defaultValue;
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
            AppMethodBeat.o(34633);
        }
        return result;
    }

    /**
     * 用户 id
     */
    public String uid;

    /**
     * 送礼人 accId
     */
    public String fromAccId;

    /**
     * 送礼人昵称
     */
    public String fromNickname;

    /**
     * 送礼人头像
     */
    public String fromAvatar;

    /**
     * 受礼人 id
     */
    public String toUid;

    /**
     * 受礼人 accId
     */
    public String toAccId;

    /**
     * 受礼人昵称
     */
    public String toNickname;

    /**
     * 受礼人头像
     */
    public String toAvatar;


    /**
     * 金额
     */
    public String money;

    /**
     * 连击次数
     */
    public String doubleHitCount;

    /**
     * 礼物 id
     */
    public String giftId;

    /**
     * 魅力值
     */
    public String charm;

    /**
     * 消息是否置顶
     */
    public String isTop;

    /**
     * 钻石 VIP 等级
     */
    public String diamondVipLevel;

    /**
     * 是否超管
     */
    public String fromIsSuperAdmin;

    /**
     * 礼物数量
     */
    public String amount;

    /**
     * 直播间总流水
     */
    public String roomTotalIncome;
    public String diamond;
    public String totalCharm;

    /**
     * 送礼人性别
     */
    public String fromGender;

    /**
     * 礼物图
     */
    public String giftImg;

    /**
     * 礼物名
     */
    public String giftName;

    /**
     * 动画 url
     */
    public String animationUrl;

    /**
     * 动画
     */
    public String animation;

    /**
     * 受礼人性别
     */
    public String toGender;

    /**
     * apng 图片 url
     */
    public String animationApngUrl;

    /**
     * 动画格式类型
     */
    public int animationType;

    /**
     * 是否为批量礼物
     */
    public String isBatch;

    /**
     * 是否为批量打赏
     */
    public String isBatchReward;

    /**
     * 礼物的类型
     */
    public int giftType;

    /**
     * 礼物动画MP4地址
     */
    public String animationMp4;


    public Drawable getGiftDrawable() {
        return giftDrawable;
    }

    public void setGiftDrawable(Drawable giftDrawable) {
        this.giftDrawable = giftDrawable;
    }

    /**
     * Set only through setGiftDrawable and never touched by parseData, packData, equals or
     * hashCode.
     */
    private Drawable giftDrawable;

    /**
     * Joins the raw fields with '-'. For example, fromAccId "a1", toUid "9", giftId "7", giftType
     * 2 and amount "10" give "a1-9-7-2-10", and a null field appears as "null". Unlike equals, it
     * uses the amount text as received and leaves out doubleHitCount.
     */
    public String getComboMapKey() {
        AppMethodBeat.i(34624);
        String key = this.fromAccId + "-" + this.toUid + "-" + this.giftId + "-" + this.giftType + "-" + this.amount;
        AppMethodBeat.o(34624);
        return key;
    }


    public boolean isFree() {
        return this.isFree == 1;
    }

    public long getComboTotalCost() {
        return this.comboTotalCost;
    }

    public String getDiamondVipLevel() {
        return this.diamondVipLevel;
    }
}
