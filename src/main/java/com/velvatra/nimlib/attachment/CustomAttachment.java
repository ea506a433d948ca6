/*
 * Base for custom message attachments that serialize as a JSON envelope holding a numeric type and
 * an optional data object. Subclasses implement parseData to read the data object and packData to
 * build it. fromJson feeds parseData, and toJson wraps the result of packData with the type fixed
 * at construction.
 */
package com.velvatra.nimlib.attachment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.MsgAttachment;

/**
 * 自定义消息附件基类
 */
public abstract class CustomAttachment implements MsgAttachment {
    private static final String KEY_TYPE = "type"; // 类型
    private static final String KEY_DATA = "data"; // 内容

    private int type; // 消息类型

    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * 解析附件内容
     */
    public void fromJson(JSONObject data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 8784, 0).isSupported) {
            return;
        }
        // A null object is ignored, so parseData never receives null through this path.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(send)}, this, false, 8784, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For example, type 5 with packData returning {"msg":"hi"} yields an object whose type is
        // 5 and whose data is {"msg":"hi"}.
        return packData(type, packData());
    }

    public int getType() {
        return type;
    }

    /**
     * ---------------- 解析 -------------------
     */
    public abstract void parseData(JSONObject data);

    /**
     * ---------------- 封装 -------------------
     */
    public abstract JSONObject packData();

    // 封装格式：{"type":type, "data":data}
    private static String packData(int type, JSONObject data) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(type), data}, null, true, 8784, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // When packData returns null, the data key is left out and the result carries only the
        // type.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
