/*
 * Game-invite attachment model: data is a raw JSONObject read by key, while the pattern payload is
 * a typed GameInviteModel. Each getter returns an empty string when its source object is absent,
 * but the data getters return null when data exists and only the key is missing. The
 * serialize=false markers keep these derived values out of the JSON built by the inherited toJson.
 */
package com.bx.baseim.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.bx.soraka.trace.core.AppMethodBeat;

public class GameInvitePatternModel extends TypeDataPatternModel<JSONObject, GameInviteModel> {

    /**
     * Example: data {"gameId":"g1"} gives g1, data {} gives null, and no data at all gives an
     * empty string.
     */
    @JSONField(serialize = false)
    public String getDataGameId() {
        AppMethodBeat.i(28928);
        if (data != null) {
            String object = ((JSONObject) data).getString("gameId");
            AppMethodBeat.o(28928);
            return object;
        } else {
            AppMethodBeat.o(28928);
            return "";
        }
    }

    @JSONField(serialize = false)
    public String getDataUrl() {
        AppMethodBeat.i(28930);
        if (data != null) {
            String object = ((JSONObject) data).getString("url");
            AppMethodBeat.o(28930);
            return object;
        } else {
            AppMethodBeat.o(28930);
            return "";
        }
    }

    /**
     * Reads the uuid of the typed pattern payload, not a field of data, and returns null if the
     * payload has no uuid.
     */
    @JSONField(serialize = false)
    public String getGameKey() {
        AppMethodBeat.i(28933);
        if (pattern != null && pattern.patternData != null) {
            String object = pattern.patternData.getUuid();
            AppMethodBeat.o(28933);
            return object;
        } else {
            AppMethodBeat.o(28933);
            return "";
        }
    }

    @JSONField(serialize = false)
    public String getGameReason() {
        AppMethodBeat.i(28936);
        // Also checks the reason itself, so this getter returns an empty string rather than null
        // when no reason is set.
        if (pattern != null && pattern.patternData != null && pattern.patternData.getReason() != null) {
            String object = pattern.patternData.getReason();
            AppMethodBeat.o(28936);
            return object;
        } else {
            AppMethodBeat.o(28936);
            return "";
        }
    }

    @JSONField(serialize = false)
    public String getBattleMode() {
        AppMethodBeat.i(28940);
        // Like gameId and url, battleMode is read as a string from data, so a missing key yields
        // null.
        if (data != null) {
            String object = ((JSONObject) data).getString("battleMode");
            AppMethodBeat.o(28940);
            return object;
        } else {
            AppMethodBeat.o(28940);
            return "";
        }
    }

    /**
     * 需要更新的消息id
     * @return
     */
    @JSONField(serialize = false)
    public String getUpdatedMsgId() {
        // Same rule as the other data getters: no data gives an empty string, and a missing
        // updatedMsgId key gives null.
        AppMethodBeat.i(28944);
        if (data != null) {
            String object = ((JSONObject) data).getString("updatedMsgId");
            AppMethodBeat.o(28944);
            return object;
        } else {
            AppMethodBeat.o(28944);
            return "";
        }
    }
}
