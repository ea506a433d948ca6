/*
 * Wraps an SDK UpdateTeamAttachment for IUpdateTeamAttachment, returning the changed value, the
 * changed field and the map of all updated fields. Team fields are translated from the SDK
 * TeamFieldEnum to the app's TeamFieldEnum through ConvertUtils.toImTeamField. Each getter tries
 * PatchDispatcher.dispatch with id 8795 first, and returns null when no attachment is wrapped.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.team.attachment.IUpdateTeamAttachment;
import com.velvatra.imservice.team.constant.TeamFieldEnum;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateTeamAttachmentImpl extends NotificationAttachmentImpl<UpdateTeamAttachment> implements IUpdateTeamAttachment {
    public UpdateTeamAttachmentImpl(UpdateTeamAttachment attachment) {
        super(attachment);
    }

    @Override
    public Object getValue() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8795, 0);
        if (result.isSupported) {
            return result.result;
        }
        AppMethodBeat.i(13503);
        // The value is passed through untouched as Object; only field keys are ever converted,
        // never their values.
        Object value = this.mAttachment == null ? null : this.mAttachment.getValue();
        AppMethodBeat.o(13503);
        return value;
    }

    @Override
    public TeamFieldEnum getField() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8795, 1);
        if (result.isSupported) {
            return (TeamFieldEnum) result.result;
        }
        AppMethodBeat.i(13504);
        // Conversion runs only after the null check, so ConvertUtils never sees a field from a
        // missing attachment.
        TeamFieldEnum imTeamField = this.mAttachment == null ? null : ConvertUtils.toImTeamField(this.mAttachment.getField());
        AppMethodBeat.o(13504);
        return imTeamField;
    }

    @Override
    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8795, 2);
        if (result.isSupported) {
            return (Map) result.result;
        }
        AppMethodBeat.i(13505);
        if (this.mAttachment == null) {
            // Each early return closes the AppMethodBeat pair with the same number before leaving.
            AppMethodBeat.o(13505);
            return null;
        }
        // Fully qualified because the SDK enum and the app enum share the simple name
        // TeamFieldEnum.
        Map<com.netease.nimlib.sdk.team.constant.TeamFieldEnum, Object> updatedFields = ((UpdateTeamAttachment) this.mAttachment).getUpdatedFields();
        // A null SDK map gives null rather than an empty map.
        if (updatedFields == null) {
            AppMethodBeat.o(13505);
            return null;
        }
        // Sized to the source map. For example, an SDK map with two fields yields a new HashMap
        // whose two keys are the converted enums and whose values are the same objects. If two SDK
        // keys convert to the same app key, the later one in iteration order overwrites the
        // earlier.
        HashMap hashMap = new HashMap(updatedFields.size());
        for (com.netease.nimlib.sdk.team.constant.TeamFieldEnum teamFieldEnum : updatedFields.keySet()) {
            hashMap.put(ConvertUtils.toImTeamField(teamFieldEnum), updatedFields.get(teamFieldEnum));
        }
        AppMethodBeat.o(13505);
        return hashMap;
    }
}
