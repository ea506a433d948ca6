/*
 * Resolves custom message attachments from a numeric type id and a JSON envelope. The private
 * constructor fills the static typeClasses map when Inner first loads. parseAttachment creates the
 * registered class by reflection. If no class is registered or creation fails, it falls back to
 * DefaultCustomAttachment, but only when the sender or the "data" content passes
 * isValidCustomData. Either attachment is then filled from the parsed "data" string.
 */
package com.bx.baseim;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.common.IMAccountUtil;
import com.bx.baseim.extension.audiochat.P2pRelationShipAttachment;
import com.bx.baseim.extension.audiochat.QuickReportAttachment;
import com.bx.baseim.extension.audiochat.ReportNotifyAttachment;
import com.bx.baseim.extension.nelive.OrderAttachment;
import com.bx.baseim.extension.session.AcceptOrderTipsAttachment;
import com.bx.baseim.extension.session.BusyNotityAttachment;
import com.bx.baseim.extension.session.CardAttachment;
import com.bx.baseim.extension.session.ChatRoomShareAttachment;
import com.bx.baseim.extension.session.CommonCardAttachment;
import com.bx.baseim.extension.session.ConfirmResultAttachment;
import com.bx.baseim.extension.session.CustomAVChatAttachment;
import com.bx.baseim.extension.session.CustomerAttachment;
import com.bx.baseim.extension.session.DefaultCustomAttachment;
import com.bx.baseim.extension.session.DriveInviteAttachment;
import com.bx.baseim.extension.session.DynamicStickerAttachment;
import com.bx.baseim.extension.session.GameAttachment;
import com.bx.baseim.extension.session.GodSkillAttachment;
import com.bx.baseim.extension.session.HuDongAttachment;
import com.bx.baseim.extension.session.HuoDongAttachment;
import com.bx.baseim.extension.session.MuteUserAttachment;
import com.bx.baseim.extension.session.OrderOperationAttachment;
import com.bx.baseim.extension.session.P2pMsgBxCoinGiftAttachment;
import com.bx.baseim.extension.session.P2pMsgGiftAttachment;
import com.bx.baseim.extension.session.PlaneTicketAttachment;
import com.bx.baseim.extension.session.ServiceCardAttachment;
import com.bx.baseim.extension.session.ShareTimelineAttachment;
import com.bx.baseim.extension.session.StickerAttachment;
import com.bx.baseim.extension.session.SystemHintAttachment;
import com.bx.baseim.extension.session.WarningTipAttachment;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.util.log.LogUtil;

public class TypeParser {

    /**
     * Written only by the constructor and shared by all callers. Ids 522, 165 and 1044 map to
     * DefaultCustomAttachment, so they count as registered and skip the validation that the
     * fallback needs.
     */
    public static final SparseArray<Class<? extends CustomAttachment>> typeClasses = new SparseArray<>(32);

    /**
     * Holder idiom: the first access to Inner creates the single instance under JVM
     * class-initialization locking.
     */
    public static class Inner {

        @SuppressLint("SyntheticAccessor")
        public static final TypeParser instance = new TypeParser();

        public static TypeParser getInstance() {
            return instance;
        }
    }

    @SuppressLint("SyntheticAccessor")
    public static TypeParser getInstance() {
        TypeParser parser = Inner.getInstance();
        return parser;
    }

    /**
     * The order of the puts does not matter; a repeated id would keep only the last class.
     */
    private TypeParser() {
        typeClasses.put(3, StickerAttachment.class);
        typeClasses.put(5, CardAttachment.class);
        typeClasses.put(20, P2pMsgGiftAttachment.class);
        typeClasses.put(7, CustomAVChatAttachment.class);
        typeClasses.put(8, CustomerAttachment.class);
        typeClasses.put(9, BusyNotityAttachment.class);
        typeClasses.put(103, OrderAttachment.class);
        typeClasses.put(115, MuteUserAttachment.class);
        typeClasses.put(400,
                PlaneTicketAttachment.class);
        typeClasses.put(401,
                WarningTipAttachment.class);
        typeClasses.put(500, GodSkillAttachment.class);
        typeClasses.put(111,
                ServiceCardAttachment.class);
        typeClasses.put(112,
                ConfirmResultAttachment.class);
        typeClasses.put(170,
                ReportNotifyAttachment.class);
        typeClasses.put(600,
                P2pRelationShipAttachment.class);
        typeClasses.put(700,
                ShareTimelineAttachment.class);
        typeClasses.put(701, HuoDongAttachment.class);
        typeClasses.put(602, QuickReportAttachment.class);
        typeClasses.put(151, HuDongAttachment.class);
        typeClasses.put(702, GameAttachment.class);
        typeClasses.put(1001, P2pMsgBxCoinGiftAttachment.class);
        typeClasses.put(915, DriveInviteAttachment.class);
        typeClasses.put(703, ChatRoomShareAttachment.class);
        typeClasses.put(116, OrderOperationAttachment.class);
        typeClasses.put(117, SystemHintAttachment.class);
        typeClasses.put(21, DynamicStickerAttachment.class);
        typeClasses.put(2001, AcceptOrderTipsAttachment.class);
        typeClasses.put(705, CommonCardAttachment.class);
        typeClasses.put(522, DefaultCustomAttachment.class);
        typeClasses.put(165, DefaultCustomAttachment.class);
        typeClasses.put(1044, DefaultCustomAttachment.class);
    }

    /**
     * Answers from the map alone, with no fallback: for example 103 gives true and 104 gives
     * false.
     */
    public boolean hasAttachmentType(int type) {
        boolean bState = typeClasses.get(type) != null;
        return bState;
    }

    @Nullable
    public final Class<? extends CustomAttachment> getAttachmentClass(int type) {
        Class<? extends CustomAttachment> classzz = typeClasses.get(type);
        return classzz;
    }

    /**
     * 验证消息合法性
     **/
    public final boolean isValidCustomData(String content, String fromAccount) {
        // The account check short-circuits, so the content is parsed only when fromAccount fails
        // IMAccountUtil.isAccountId.
        boolean bState =
                (IMAccountUtil.isAccountId(fromAccount)) || (isValidAttachmentContent(content));
        return bState;
    }

    /**
     * 验证消息合法性
     **/
    private boolean isValidAttachmentContent(String content) {
        // Rules in order: is_admin_send equal to "1" passes, then any non-empty notify_type
        // passes, otherwise both name and avatar must be non-empty. For example
        // {"name":"a","avatar":""} fails. Any exception, including from content that does not
        // parse to an object, counts as invalid.
        try {
            JSONObject object = JSON.parseObject(content);
            if (TextUtils.equals(object.getString("is_admin_send"), "1")) {
                return true;
            }
            if (!TextUtils.isEmpty(object.getString("notify_type"))) {
                return true;
            } else {
                String name = object.getString("name");
                String avatar = object.getString("avatar");
                if (TextUtils.isEmpty(name)) {
                    return false;
                }
                if (TextUtils.isEmpty(avatar)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Nullable
    public MsgAttachment parseAttachment(
            JSONObject jsonObject, int typeId, String fromAccount) {
        // Without an envelope there is nothing to read, so nothing is created.
        if (jsonObject == null) {
            return null;
        }
        CustomAttachment attachment = null;
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the error is
            // logged and attachment stays null, which sends it down the default path below.
            Class<? extends CustomAttachment> classzz = getAttachmentClass(typeId);
            if (classzz != null) {
                attachment = classzz.newInstance();
            }
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            LogUtil.d("TypeParser Error " + e.getMessage() + " , content = " + jsonObject.toJSONString());
        }

        // 消息是有效的 customdata， 但是类型我们还没有处理
        String data = jsonObject.getString("data");
        // Only reached with a null attachment when the type is unregistered or creation failed; if
        // data or sender also fail validation, the method returns null.
        if (attachment == null && isValidCustomData(data, fromAccount)) {
            attachment = new DefaultCustomAttachment();
        }
        if (attachment != null) {
            try {
                // A parse or fromJson failure is only logged, so the attachment is still returned
                // without the data from fromJson. For example, type 3 with data "x" yields a
                // StickerAttachment that fromJson never filled.
                attachment.fromJson(JSON.parseObject(data));
            } catch (Exception e) {
                LogUtil.d("TypeParser Error " + e.getMessage() + " , content = " + jsonObject.toJSONString());
            }
        }
        return attachment;
    }
}
