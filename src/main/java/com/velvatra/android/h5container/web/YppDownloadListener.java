/*
 * Turns a WebView download request into an H5Event with action action_download and routes it
 * through the bridge's dispatchEvent, where any plugins registered for that action handle it.
 */
package com.velvatra.android.h5container.web;

import android.webkit.DownloadListener;

import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class YppDownloadListener implements DownloadListener {
    public H5BridgeContext bridgeContext;

    public YppDownloadListener(H5BridgeContext h5BridgeContext) {
        this.bridgeContext = h5BridgeContext;
    }

    @Override // android.webkit.DownloadListener
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AppMethodBeat.i(4366);
        // The event's params carry url, userAgent, mimetype and contentLength, with the length
        // boxed as a Long.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", (Object) url);
        jsonObject.put("userAgent", (Object) userAgent);
        jsonObject.put("mimetype", (Object) mimetype);
        jsonObject.put("contentLength", (Object) Long.valueOf(contentLength));
        H5Event h5Event = new H5Event();
        h5Event.action = "action_download";
        h5Event.params = jsonObject;
        // dispatchEvent runs the plugins on the UI thread, and if no plugin is registered for
        // action_download, an UNIMPLEMENTED reply is sent.
        this.bridgeContext.dispatchEvent(h5Event);
        AppMethodBeat.o(4366);
    }
}
