/*
 * Runs simple network checks and reports them as text through a NetDiagnoseCallback. onProgress
 * receives each line, and onFinish is called when a run ends. tcpPing resolves the host and times
 * three TCP connects to port 80 of the first address through connectSocket, stopping early only if
 * the first connect fails. The two traceroute methods register an adapter with ICMPTraceRoute that
 * forwards its text and turns success or failure into a closing line plus onFinish, then call
 * traceRoute with a mode string. Each of these checks does nothing when given a null callback, and
 * copyToClipboard reports whether the text reached the system clipboard.
 */
package com.velvatra.netdiagnose;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetDiagnoseUtils {
    public NetDiagnoseUtils() {
    }

    // Opens a TCP connection to the address and closes it again; failures are rethrown.
    public static void connectSocket(InetSocketAddress inetSocketAddress, int timeout) throws Exception {
        AppMethodBeat.i(12276);
        // The socket is declared outside the try so the finally block can close it whether connect
        // succeeded or threw. Errors from close are printed and swallowed, so they never replace
        // the connect exception that is being rethrown.
        Socket socket = null;

        try {
            socket = new Socket();
            // A timeout of 0 waits without limit, as Socket.connect defines.
            socket.connect(inetSocketAddress, timeout);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppMethodBeat.o(12276);
        }

    }

    public static void tcpPing(String host, NetDiagnoseCallback callback) {
        AppMethodBeat.i(12270);
        // One timed connect per pass. readTimeout is only used as the connect timeout of 20
        // seconds, and sleepInterval is the minimum spacing in milliseconds.
        int maxPingCount = 3;
        int readTimeout = 20000;
        int sleepInterval = 100;
        // With no callback, no lookup or connect happens at all.
        if (callback == null) {
            AppMethodBeat.o(12270);
        } else {
            callback.onProgress("TCP Ping:\n");
            InetAddress[] addresses = null;

            try {
                // A failed lookup ends the run with one error line and onFinish.
                addresses = InetAddress.getAllByName(host);
            } catch (Exception e) {
                callback.onProgress("tcpPing error-" + e.toString() + "\n");
                callback.onFinish();
                AppMethodBeat.o(12270);
                return;
            }

            // Only the first resolved address is pinged, and the port is always 80.
            String ip = addresses[0].getHostAddress();
            InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, 80);

            for(int i = 0; i < maxPingCount; ++i) {
                long t1 = System.currentTimeMillis();

                try {
                    connectSocket(inetSocketAddress, readTimeout);
                } catch (Exception e) {
                    // A failure on the first attempt aborts the whole run. Failures on the second
                    // or third attempt print a fail line, skip the timing line and move on to the
                    // next pass.
                    if (0 == i) {
                        callback.onProgress("tcpPing error-" + e.toString() + "\n");
                        callback.onFinish();
                        AppMethodBeat.o(12270);
                        return;
                    }

                    callback.onProgress("connect to " + ip + ":80, fail" + e.toString() + "\n");
                    continue;
                }

                long t2 = System.currentTimeMillis();
                // Example: a connect taking 30 ms gives delay 30 and sleepTime 70, so the thread
                // sleeps 70 ms but the line still reports 30ms, because delay is measured before
                // the sleep. A connect of 150 ms, or one measured as 0 ms, gets no sleep.
                int delay = (int)(t2 - t1);
                int sleepTime = sleepInterval - delay;
                // Pad fast connects so pings are at least sleepInterval apart
                if (sleepInterval > delay && delay > 0) {
                    try {
                        // The sleep blocks the calling thread, and an interruption is only
                        // printed.
                        Thread.sleep((long)sleepTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                callback.onProgress("connect to " + ip + ":80, " + delay + "ms\n");
            }

            // Runs once after the loop, so the caller gets onFinish a single time.
            callback.onFinish();
            AppMethodBeat.o(12270);
        }
    }

    public static boolean copyToClipboard(Context context, String content) {
        AppMethodBeat.i(12264);
        boolean ret = false;

        try {
            // "clipboard" is the value of Context.CLIPBOARD_SERVICE. Any exception, such as from a
            // null context or a missing service, leaves ret false.
            ClipboardManager cm = (ClipboardManager)context.getSystemService("clipboard");
            cm.setPrimaryClip(ClipData.newPlainText("Label", content));
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(12264);
        return ret;
    }

    public static void icmpTraceRoute(String host, final NetDiagnoseCallback callback) {
        AppMethodBeat.i(12275);
        if (callback == null) {
            AppMethodBeat.o(12275);
        } else {
            callback.onProgress("ICMP Traceroute:\n");
            // onText may arrive many times. onFinish comes only from onFailed or onSuccess, and
            // each of those first adds its closing line.
            ICMPTraceRoute.setCallback(new TraceRouteCallback() {
                @Override
                public void onText(@NonNull String content) {
                    AppMethodBeat.i(12252);
                    callback.onProgress(content);
                    AppMethodBeat.o(12252);
                }

                @Override
                public void onFailed(int code, @NonNull String errorMsg) {
                    AppMethodBeat.i(12255);
                    // The leading newline separates the error from any trace text already printed.
                    callback.onProgress("\nICMP Traceroute error: " + errorMsg + "\n");
                    callback.onFinish();
                    AppMethodBeat.o(12255);
                }

                @Override
                public void onSuccess(@NonNull String resultMsg) {
                    AppMethodBeat.i(12248);
                    callback.onProgress("ICMP Traceroute complete\n");
                    callback.onFinish();
                    AppMethodBeat.o(12248);
                }
            });
            ICMPTraceRoute.traceRoute(host, "ICMP");
            AppMethodBeat.o(12275);
        }
    }

    public static void udpTraceRoute(String host, final NetDiagnoseCallback callback) {
        AppMethodBeat.i(12273);
        if (callback == null) {
            AppMethodBeat.o(12273);
        } else {
            callback.onProgress("UDP Traceroute:\n");
            ICMPTraceRoute.setCallback(new TraceRouteCallback() {
                @Override
                public void onText(@NonNull String content) {
                    AppMethodBeat.i(12238);
                    callback.onProgress(content);
                    AppMethodBeat.o(12238);
                }

                @Override
                public void onFailed(int code, @NonNull String errorMsg) {
                    AppMethodBeat.i(12243);
                    callback.onProgress("\nUDP Traceroute error: " + errorMsg + "\n");
                    callback.onFinish();
                    AppMethodBeat.o(12243);
                }

                @Override
                public void onSuccess(@NonNull String resultMsg) {
                    AppMethodBeat.i(12235);
                    callback.onProgress("UDP Traceroute complete\n");
                    callback.onFinish();
                    AppMethodBeat.o(12235);
                }
            });
            // Differs from icmpTraceRoute only in this mode string and the labels in its messages.
            ICMPTraceRoute.traceRoute(host, "UDP");
            AppMethodBeat.o(12273);
        }
    }
}
