/*
 * Generic message attachment that combines a source number, a type string, a data payload of type
 * D, and a PatternModel wrapping a payload of type P. toJson serializes the whole object with
 * fastjson, and getters marked serialize=false stay out of that JSON. The text accessors choose
 * between the pattern's fromMsg, msg and aliasMsg, and subclasses override getTextContent to add
 * fallbacks. blockPush reads its flag only when data is a JSONObject.
 */
package com.bx.baseim.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import java.io.Serializable;

public class TypeDataPatternModel<D, P> implements Serializable, MsgAttachment {
    public int msgSource;
    public String type;
    public D data;
    public PatternModel<P> pattern;
    private static final String KEY_BLOCK_PUSH = "blockPush";

    @Override
    public String toJson(boolean send) {
        AppMethodBeat.i(29001);
        // The send flag is not used, so the same JSON is produced either way.
        String string = JSON.toJSONString(this);
        AppMethodBeat.o(29001);
        return string;
    }

    @JSONField(serialize = false)
    public String getTextContent(boolean fromMsg) {
        if (pattern == null) {
            return "";
        } else {
            // Either text can be null; subclasses use TextUtils.isEmpty, which treats null and
            // empty alike.
            return fromMsg ? pattern.fromMsg : pattern.msg;
        }
    }

    //别名显示
    @JSONField(serialize = false)
    public String getAliasTextContent(boolean fromMsg, @Nullable String alias) {
        AppMethodBeat.i(29006);
        if (pattern == null) {
            AppMethodBeat.o(29006);
            return "";
        } else {
            if (fromMsg) {
                String fromMsg1 = pattern.fromMsg;
                AppMethodBeat.o(29006);
                return fromMsg1;
            }
            // Without alias text in the pattern or an alias argument, the plain msg is returned.
            if (TextUtils.isEmpty(pattern.aliasMsg) || TextUtils.isEmpty(alias)) {
                String msg = pattern.msg;
                AppMethodBeat.o(29006);
                return msg;
            }

            // The alias is prefixed only when data is a JSONObject whose appendAlias is 1; for
            // example, alias Tom and aliasMsg hi give Tom：hi with a full-width colon. A missing
            // appendAlias reads as 0 and falls back to msg.
            if (data instanceof JSONObject &&
                    ((JSONObject) data).getIntValue("appendAlias") == 1) {
                String s = String.format("%s：%s", alias, pattern.aliasMsg);
                AppMethodBeat.o(29006);
                return s;
            }
            String msg = pattern.msg;
            AppMethodBeat.o(29006);
            return msg;
        }
    }

    @JSONField(serialize = false)
    @Nullable
    public P getPatternData() {
        return pattern == null ? null : pattern.patternData;
    }

    @JSONField(serialize = false)
    public int getPatternId() {
        // 0 is returned when there is no pattern, so it cannot be told apart from a real pattern
        // id of 0.
        return pattern == null ? 0 : pattern.patternId;
    }

    public boolean blockPush() {
        AppMethodBeat.i(29012);
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            // getBoolean gives null for a missing key, and comparing against Boolean.TRUE turns
            // that into false without an unboxing error.
            boolean blockPush = Boolean.TRUE.equals(jsonObject.getBoolean(KEY_BLOCK_PUSH));
            AppMethodBeat.o(29012);
            return blockPush;
        }
        AppMethodBeat.o(29012);
        return false;
    }
}
