/*
 * Helpers for the analytics upload path: whether debug builds skip the database limit, whether a
 * network is connected, and gzip of a text payload encoded as UTF-8.
 */
package com.velvatra.yppanalytic.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvatra.debugservice.DebugService;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class AnalyticTools {
    /** Debug builds keep every record, whatever the database holds. */
    public static boolean skipDbLimit() {
        return DebugService.getInstance().isDebug();
    }

    public static boolean isNetworkAvailable() {
        Context context = YppAnalyticManager.getContext();
        // Before YppAnalyticManager's build has run there is no context, so this reports no
        // network.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Try-with-resources closes the gzip stream, which writes its trailer before the bytes are
        // read out; reading before the close would give an incomplete stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
