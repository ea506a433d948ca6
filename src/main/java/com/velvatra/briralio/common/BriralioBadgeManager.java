/*
 * Lets script read and hide red-dot badges held by RedDotManager, addressed by the "tagId" string
 * in the call's argument object.
 */
package com.velvatra.briralio.common;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "badgeManager")
public class BriralioBadgeManager extends DoricJavaPlugin {
    public BriralioBadgeManager(DoricContext briralioContext) {
        super(briralioContext);
    }

    @DoricMethod
    public void getBadgeInfo(JSObject obj, DoricPromise promise) throws JSONException {
        JSValue tagId = obj.getProperty("tagId");
        // tagId is read as a string. An empty id rejects with an empty value instead of querying
        // the manager.
        String id = tagId.asString().toString();
        if (id.isEmpty()) {
            promise.reject(new JavaValue());
        } else {
            RedDotInfo redDotInfo = RedDotManager.getInstance().getRedDotInfo(id);
            // Copies the badge's seven fields into a JSON object under the same names, e.g.
            // {"tagId":"x","isShow":true,...}.
            Map<String, Object> map = new HashMap();
            map.put("tagId", redDotInfo.tagId);
            map.put("isShow", redDotInfo.isShow);
            map.put("showText", redDotInfo.showText);
            map.put("type", redDotInfo.type);
            map.put("sideText", redDotInfo.sideText);
            map.put("iconWidth", redDotInfo.iconWidth);
            map.put("iconHeight", redDotInfo.iconHeight);
            promise.resolve(new JavaValue(new JSONObject(map)));
        }
    }

    @DoricMethod
    public void hiddenBadge(JSObject obj, DoricPromise promise) throws JSONException {
        JSValue tagId = obj.getProperty("tagId");
        String id = tagId.asString().toString();
        id = id.isEmpty() ? "" : id;
        // Hides the badge for the id, even an empty one, and resolves with an empty value; unlike
        // getBadgeInfo, it does not reject an empty id.
        RedDotManager.getInstance().hideRedDot(id);
        promise.resolve(new JavaValue());
    }

}
