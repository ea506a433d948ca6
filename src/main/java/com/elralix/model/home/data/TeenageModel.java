/*
 * Parcelable holder for a youth-mode notice: the alert text, a scheme to open and whether to show
 * it. writeToParcel writes alertText, then scheme, then show. The Parcel constructor reads them
 * back in that same order, so the two must always change together.
 */
package com.elralix.model.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 青少年模式提示信息
 */
public class TeenageModel implements Parcelable {

    public String alertText;
    public String scheme;
    public boolean show;

    public TeenageModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(37301);
        dest.writeString(this.alertText);
        dest.writeString(this.scheme);
        // show is written as a single byte, 1 for true. On reading, any nonzero byte counts as
        // true.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        AppMethodBeat.o(37301);
    }

    public TeenageModel(Parcel in) {
        AppMethodBeat.i(37302);
        this.alertText = in.readString();
        this.scheme = in.readString();
        this.show = in.readByte() != 0;
        AppMethodBeat.o(37302);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Assigned in the static block below. Android looks up a static field named CREATOR to rebuild
     * instances, and createFromParcel here delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<TeenageModel> CREATOR;

    static {
        AppMethodBeat.i(37304);
        CREATOR = new Parcelable.Creator<TeenageModel>() {

            @Override
            public TeenageModel createFromParcel(Parcel source) {
                AppMethodBeat.i(37300);
                TeenageModel createTeenageModel = createTeenageModel(source);
                AppMethodBeat.o(37300);
                return createTeenageModel;
            }

            public TeenageModel createTeenageModel(Parcel source) {
                AppMethodBeat.i(37297);
                TeenageModel teenageModel = new TeenageModel(source);
                AppMethodBeat.o(37297);
                return teenageModel;
            }

            @Override
            public TeenageModel[] newArray(int size) {
                AppMethodBeat.i(37298);
                TeenageModel[] teenageModels = newTeenageModelArray(size);
                AppMethodBeat.o(37298);
                return teenageModels;
            }

            public TeenageModel[] newTeenageModelArray(int size) {
                return new TeenageModel[size];
            }
        };
        AppMethodBeat.o(37304);
    }
}
