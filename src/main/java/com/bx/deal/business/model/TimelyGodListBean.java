/*
 * Serializable data bean made of public fields. Its identity rests on uid alone: equals and
 * hashCode both read only uid. Two beans with the same uid therefore count as the same in hash
 * sets, map keys and list contains or remove, whatever their other fields hold. The constructor
 * does nothing beyond tracing.
 */
package com.bx.deal.business.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class TimelyGodListBean implements Serializable {

    /**
     * Value of the dislike field when the item is marked as disliked.
     */
    public static final int GOD_DISLIKE = 1;

    public String token;
    public String uid;
    public int serial;
    public String nickname;
    public String avatar;
    public int age;
    public String audio;
    public String audioTime;
    public String catId;
    public String catRank;
    /**
     * Defaults to "0.0" rather than null.
     */
    public String catRealPrice = "0.0";
    public String catUnit;
    public String responseId;
    public int needFriendCardNum;
    public int flipSize;
    public List<String> identityTags;

    // ------ 派单微详情 ------
    public String orderId;
    public String playPosition;
    public String favorableRate;
    public String grabContext;
    public String certLevelIcon;
    public String certificationCopy;
    public String serviceCount;
    public String catVipRealPrice;
    @Nullable
    public String catOriginPrice;
    public String catPortion;
    public boolean isSelected;
    public boolean isChoosed = false;
    public String recommendCount;
    public Integer dislike = 0; // 是否踩 1：踩
    public boolean needAnimation;

    public int gender;

    public int subPublishType;

    public boolean fakeCard;
    @Nullable
    public String location;
    public PriceDTO priceDTO;

    public List<String> catLabelImgList;

    public int grabType;

    public List<PositionListInfo> positionList;

    public int limitFlipCount;

    @Nullable
    public String officialTag;

    @Nullable
    public String levelTag;

    @Nullable
    public String freeRefundedIcon;

    @Nullable
    public String superlative;

    @Nullable
    public List<String> recommendReason;//为你推荐的理由

    @Nullable
    public String tecPageScheme;

    public boolean hasDiscount;

    /**
     * Raw flag read only through getIsESportsAuth.
     */
    private int isESportsAuth;

    public WinPriceDTO winPriceDTO;

    public TimelyGodListBean() {
        AppMethodBeat.i(8650);
        AppMethodBeat.o(8650);
    }

    /**
     * True only when the flag is exactly 1; 0 and any other value give false.
     */
    public boolean getIsESportsAuth() {
        return isESportsAuth == 1;
    }

    /**
     * Subclass instances also pass the instanceof check. Objects.equals makes two null uids equal
     * and a null uid unequal to a non-null one.
     */
    @Override
    public boolean equals(Object obj) {
        AppMethodBeat.i(8654);
        if (obj == null) {
            AppMethodBeat.o(8654);
            return false;
        }
        if (obj instanceof TimelyGodListBean) {
            boolean equals = Objects.equals(uid, ((TimelyGodListBean) obj).uid);
            AppMethodBeat.o(8654);
            return equals;
        } else {
            AppMethodBeat.o(8654);
            return false;
        }
    }


    /**
     * Consistent with equals, since both use only uid.
     */
    @Override
    public int hashCode() {
        AppMethodBeat.i(8657);
        // A null uid hashes to 0.
        int result = Objects.hashCode(uid);
        AppMethodBeat.o(8657);
        return result;
    }
}
