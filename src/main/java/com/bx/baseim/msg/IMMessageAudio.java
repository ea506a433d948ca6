/*
 * Audio message entry that casts the message's own attachment to the audio attachment interface
 * when it is built, and reports the AUDIO item type.
 */
package com.bx.baseim.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.imservice.attchment.IAudioAttachment;

public class IMMessageAudio extends IMMessageBase {
    private IAudioAttachment mAudioAttachment;

    public IMMessageAudio(IMessage message) {
        super(message);
        AppMethodBeat.i(29128);
        // The cast happens once, at construction, so a message whose attachment is not an audio
        // attachment throws ClassCastException here.
        mAudioAttachment = (IAudioAttachment) message.getAttachment();
        AppMethodBeat.o(29128);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29132);
        int type = IMMsgType.AUDIO.getType();
        AppMethodBeat.o(29132);
        return type;
    }
}
