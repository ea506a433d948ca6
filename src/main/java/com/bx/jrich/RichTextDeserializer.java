/*
 * Gson deserializer that turns one rich-text content element into an image or a text model by
 * reading its type number. A non-object becomes an empty ButterflyTextInfo, type 1 yields
 * ButterflyImageInfo, and anything else, including a missing type, yields ButterflyTextInfo. The
 * chosen class is filled by a separate plain Gson with no adapters, so the registered hierarchy
 * adapter does not call back into this method.
 */
package com.bx.jrich;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyImageInfo;
import com.bx.jrich.model.ButterflyTextInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RichTextDeserializer implements JsonDeserializer {
    public static Gson gson;

    static {
        AppMethodBeat.i(24391);
        gson = new Gson();
        AppMethodBeat.o(24391);
    }

    public ButterflyContentInfo parseContent(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AppMethodBeat.i(24388);
        // 0 is kept when neither key is present, which selects the text model.
        int type = 0;

        if (!(json instanceof JsonObject)) {
            ButterflyTextInfo textInfo = new ButterflyTextInfo();
            AppMethodBeat.o(24388);
            return textInfo;
        }

        JsonObject asJsonObject = json.getAsJsonObject();

        //先按照  type  然后 再 按照别名解析
        if (asJsonObject.has("type")) {
            type = asJsonObject.get("type").getAsInt();
        } else if (asJsonObject.has(RichTextKey.keyAliases.get("type"))) {
            type = asJsonObject.get(RichTextKey.keyAliases.get("type")).getAsInt();
        }

        // {"type":1} becomes ButterflyImageInfo; {"type":2} or {} becomes ButterflyTextInfo.
        if (type == 1) {
            ButterflyImageInfo imageInfo = gson.fromJson(asJsonObject, ButterflyImageInfo.class);
            AppMethodBeat.o(24388);
            return imageInfo;
        } else {
            ButterflyTextInfo textInfo = gson.fromJson(asJsonObject, ButterflyTextInfo.class);
            AppMethodBeat.o(24388);
            return textInfo;
        }
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AppMethodBeat.i(24390);
        Object o = parseContent(json, typeOfT, context);
        AppMethodBeat.o(24390);
        return o;
    }
}
