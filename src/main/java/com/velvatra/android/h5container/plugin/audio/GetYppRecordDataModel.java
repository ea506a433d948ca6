/*
 * JSON model for a recording command sent from the web page. Its single actionType string selects
 * the step, and the constants list the accepted values "1" to "5".
 */
package com.velvatra.android.h5container.plugin.audio;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetYppRecordDataModel implements Serializable {
    public static final String TYPE_RECORD_FINISH = "2";
    public static final String TYPE_RECORD_RESTART = "3";
    public static final String TYPE_RECORD_START = "1";
    public static final String TYPE_RECORD_TOGGLE_PAUSE = "4";
    public static final String TYPE_RECORD_UPLOAD = "5";
    /**
     * Kept as a string, so a value outside the constants is parsed without error and simply
     * matches no action.
     */
    @SerializedName("actionType")
    public String actionType;

    /**
     * Parses with a fresh Gson instance; malformed JSON makes Gson throw rather than return a
     * model.
     */
    public static GetYppRecordDataModel objectFromData(String json) {
        AppMethodBeat.i(3884);
        GetYppRecordDataModel getYppRecordDataModel = new Gson().fromJson(json, GetYppRecordDataModel.class);
        AppMethodBeat.o(3884);
        return getYppRecordDataModel;
    }
}
