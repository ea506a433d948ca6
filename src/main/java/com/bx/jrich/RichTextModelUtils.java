/*
 * Holds a shared Gson with RichTextDeserializer registered for ButterflyContentInfo and all its
 * subclasses, and serializes objects with it.
 */
package com.bx.jrich;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RichTextModelUtils {
    public static Gson gson;

    static {
        AppMethodBeat.i(24406);
        // The registered adapter only deserializes, so toJson writes ButterflyContentInfo objects
        // with Gson's default field-by-field output.
        gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(ButterflyContentInfo.class, new RichTextDeserializer())
                .create();
        AppMethodBeat.o(24406);
    }

    public static String toJson(Object object) {
        AppMethodBeat.i(24404);
        String json = gson.toJson(object);
        AppMethodBeat.o(24404);
        return json;
    }

}
