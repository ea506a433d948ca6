/*
 * Carries a recorded voice clip's file path, its duration and a topic id between Android
 * components as a Parcelable. writeToParcel writes the string and then the two longs, the Parcel
 * constructor reads them back in the same order, and CREATOR calls that constructor when the
 * system rebuilds the object.
 */
package com.ixrovio.basemoments.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class RecordVoiceEntity implements Parcelable {

    /**
     * 录音文件路径
     */
    private String voiceFilePath;

    /**
     * 录音文件时长
     */
    private long voiceDuration;

    /**
     * 话题ID
     */
    private long topicId;

    /**
     * Empty instance for callers that fill it through the setters; the path starts null and both
     * numbers 0.
     */
    public RecordVoiceEntity() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping the two readLong calls would
     * silently put the duration into topicId and the topic id into voiceDuration.
     */
    public RecordVoiceEntity(Parcel source) {
        AppMethodBeat.i(31017);
        voiceFilePath = source.readString();
        voiceDuration = source.readLong();
        topicId = source.readLong();
        AppMethodBeat.o(31017);
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchDispatcher.dispatch(new Object[]{dest, flags}, this, false, 1717, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31021);
        dest.writeString(voiceFilePath);
        dest.writeLong(voiceDuration);
        dest.writeLong(topicId);
        AppMethodBeat.o(31021);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    public static final Creator<RecordVoiceEntity> CREATOR;

    static {
        AppMethodBeat.i(31022);
        CREATOR = new Creator<RecordVoiceEntity>() {
            @Override
            public RecordVoiceEntity createFromParcel(Parcel source) {
                // As in the other methods, a supported dispatch result is returned in place of an
                // entity read from the parcel.
                PatchResult result = PatchDispatcher.dispatch(new Object[]{source}, this, false, 1716, 0);
                if (result.isSupported) {
                    return (RecordVoiceEntity) result.result;
                }
                AppMethodBeat.i(31013);
                RecordVoiceEntity entity = new RecordVoiceEntity(source);
                AppMethodBeat.o(31013);
                return entity;
            }

            @Override
            public RecordVoiceEntity[] newArray(int size) {
                // Lets the system allocate typed arrays when parcelling lists; every slot starts
                // null.
                return new RecordVoiceEntity[size];
            }
        };
        AppMethodBeat.o(31022);
    }
}
