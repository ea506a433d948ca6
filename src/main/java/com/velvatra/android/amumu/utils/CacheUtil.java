/*
 * Converts between objects, byte arrays, UTF-8 strings and org.json values. Each method catches
 * every exception, prints it and returns null, so a null result can mean either null input or a
 * failed conversion.
 */
package com.velvatra.android.amumu.utils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheUtil {

    /**
     * Uses Java serialization, so the object graph must be Serializable. bytes is taken before the
     * streams close, so an error while closing still returns the data.
     */
    public static byte[] serialize(Object object) {
        AppMethodBeat.i(7271);
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.flush();
            bytes = bos.toByteArray();
            oos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7271);
        return bytes;
    }

    /**
     * A null array makes the stream constructor throw, which is caught, so null in gives null out;
     * the caller must cast the result.
     */
    public static Object deserialize(byte[] bytes) {
        AppMethodBeat.i(7272);
        ByteArrayInputStream bis;
        Object object = null;
        try {
            bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            object = ois.readObject();
            ois.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7272);
        return object;
    }

    /**
     * Encodes as UTF-8 and falls back to the platform default charset only if that encoding
     * throws.
     */
    public static byte[] stringToBytes(String content) {
        AppMethodBeat.i(7273);
        if (content == null) {
            AppMethodBeat.o(7273);
            return null;
        }
        byte[] bytes;
        try {
            bytes = content.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            bytes = content.getBytes();
        }
        AppMethodBeat.o(7273);
        return bytes;
    }

    public static String bytesToString(byte[] bytes) {
        AppMethodBeat.i(7274);
        if (bytes == null) {
            AppMethodBeat.o(7274);
            return null;
        }
        String string = null;
        try {
            string = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7274);
        return string;
    }

    /**
     * Text that is not a JSON object throws a JSONException inside the try, so it yields null just
     * like a null array.
     */
    public static JSONObject bytesToJsonObject(byte[] bytes) {
        AppMethodBeat.i(7275);
        if (bytes == null) {
            AppMethodBeat.o(7275);
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7275);
        return jsonObject;
    }

    /**
     * A top-level JSON object, or any text that is not an array, parses to null here.
     */
    public static JSONArray bytesToJsonArray(byte[] bytes) {
        AppMethodBeat.i(7277);
        if (bytes == null) {
            AppMethodBeat.o(7277);
            return null;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(7277);
        return jsonArray;
    }
}
