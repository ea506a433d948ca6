/*
 * Attachment model with raw JSONObject data and a typed Pattern2Model payload. It exposes four
 * strings read from data by fixed keys: eventExt, pageId, exposureEventId and clickEventId. Each
 * getter returns null both when data is absent and when its key is missing, so callers must
 * null-check, unlike the empty-string getters elsewhere.
 */
package com.bx.baseim.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class UIPattern2Model extends TypeDataPatternModel<JSONObject, Pattern2Model> {

    private final String KEY_EVENT_EXT = "eventExt";
    private final String KEY_PAGE_ID = "pageId";
    private final String KEY_EXPOSURE_EVENT_ID = "exposureEventId";
    private final String KEY_CLICK_EVENT_ID = "clickEventId";

    @Nullable
    public String getAnalyticParam() {
        AppMethodBeat.i(29066);
        if (null == data) {
            AppMethodBeat.o(29066);
            return null;
        }
        // Returns the raw eventExt string without parsing it, so any structure inside is left to
        // the caller.
        String eventExt = data.getString(KEY_EVENT_EXT);
        AppMethodBeat.o(29066);
        return eventExt;
    }

    @Nullable
    public String getPageId() {
        AppMethodBeat.i(29069);
        if (null == data) {
            AppMethodBeat.o(29069);
            return null;
        }
        String pageId = data.getString(KEY_PAGE_ID);
        AppMethodBeat.o(29069);
        return pageId;
    }


    @Nullable
    public String getExposureEventId() {
        AppMethodBeat.i(29073);
        if (null == data) {
            AppMethodBeat.o(29073);
            return null;
        }
        // Exposure and click ids are separate keys; a message may carry one without the other, and
        // the absent one comes back null.
        String exposureEventId = data.getString(KEY_EXPOSURE_EVENT_ID);
        AppMethodBeat.o(29073);
        return exposureEventId;
    }


    @Nullable
    public String getClickEventId() {
        AppMethodBeat.i(29078);
        if (null == data) {
            AppMethodBeat.o(29078);
            return null;
        }
        String clickEventId = data.getString(KEY_CLICK_EVENT_ID);
        AppMethodBeat.o(29078);
        return clickEventId;
    }
}
