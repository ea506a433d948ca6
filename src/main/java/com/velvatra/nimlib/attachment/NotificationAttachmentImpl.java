/*
 * Base wrapper that maps an SDK NotificationAttachment onto INotificationAttachment. It forwards
 * JSON output and parsing, and converts notification types between the SDK enum and
 * NotificationTypeEnum through ConvertUtils. Subclasses in this package fix T and reuse the
 * protected mAttachment field. Each overridden method except fromJson consults
 * PatchDispatcher.dispatch with id 8793 and its own index before doing local work.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.INotificationAttachment;
import com.velvatra.imservice.constant.NotificationTypeEnum;
import com.velvatra.nimlib.utils.ConvertUtils;

import org.json.JSONObject;

public class NotificationAttachmentImpl<T extends NotificationAttachment> implements INotificationAttachment {
    /**
     * Typed as the parameter T so subclasses read their specific SDK type without casts. It may be
     * null, which toJson and parse tolerate but getType and setType do not.
     */
    protected T mAttachment;

    public NotificationAttachmentImpl(T attachment) {
        this.mAttachment = attachment;
    }

    @Override
    public final void fromJson(String data) {
    }

    @Override
    public String toJson(boolean send) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(send)}, this, false, 8793, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13471);
        T t = this.mAttachment;
        String json = t == null ? null : t.toJson(send);
        AppMethodBeat.o(13471);
        return json;
    }

    @Override
    public void parse(JSONObject data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 8793, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(13474);
        T t = this.mAttachment;
        if (t != null) {
            // parse updates the wrapped SDK object in place; with no attachment the JSON is
            // ignored.
            t.parse(data);
        }
        AppMethodBeat.o(13474);
    }

    @Override
    public NotificationTypeEnum getType() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8793, 2);
        if (result.isSupported) {
            return (NotificationTypeEnum) result.result;
        }
        AppMethodBeat.i(13476);
        // The SDK type is converted to NotificationTypeEnum here, and setType converts back with
        // toNimNotificationType, so a value round-trips only as far as ConvertUtils keeps the two
        // mappings consistent.
        NotificationTypeEnum imNotificationType = ConvertUtils.toImNotificationType(this.mAttachment.getType());
        AppMethodBeat.o(13476);
        return imNotificationType;
    }

    @Override
    public void setType(NotificationTypeEnum type) {
        if (PatchDispatcher.dispatch(new Object[]{type}, this, false, 8793, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(13478);
        // Has no null guard, so a null attachment throws NullPointerException here.
        this.mAttachment.setType(ConvertUtils.toNimNotificationType(type));
        AppMethodBeat.o(13478);
    }
}
