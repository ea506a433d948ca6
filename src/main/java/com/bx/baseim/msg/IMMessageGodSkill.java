/*
 * Skill message entry that casts the caller-supplied attachment to the skill attachment type once,
 * at construction, and exposes it to the view under the GOD_SKILL item type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.GodSkillAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

public class IMMessageGodSkill extends IMMessageBase {

    private GodSkillAttachment mGodSkillAttachment;

    public IMMessageGodSkill(IMessage message, MsgAttachment attachment) {
        super(message);
        AppMethodBeat.i(29249);
        // Any other attachment type throws ClassCastException; null is kept as null.
        mGodSkillAttachment = (GodSkillAttachment) attachment;
        AppMethodBeat.o(29249);
    }

    public GodSkillAttachment getGodSkillAttachment() {
        return mGodSkillAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29253);
        int type = IMMsgType.GOD_SKILL.getType();
        AppMethodBeat.o(29253);
        return type;
    }
}
