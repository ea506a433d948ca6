/*
 * Holds one OkHttpClient shared by the process. getInstance() reads the instance built in Inner's
 * static initializer. The client is therefore created on first access to Inner, and JVM class
 * initialization guarantees it is built once even when threads race.
 */
package com.velvatra.briralio.common;

import com.bx.soraka.trace.core.AppMethodBeat;

import okhttp3.OkHttpClient;

public class HttpClient {

    /**
     * This field is public, and callers such as the bundle loader read it directly to issue calls.
     */
    public OkHttpClient okHttpClient;

    private void createDefaultClient() {
        AppMethodBeat.i(33326);
        okHttpClient = new OkHttpClient();
        AppMethodBeat.o(33326);
    }

    public static HttpClient getInstance() {
        AppMethodBeat.i(33325);
        HttpClient instance = Inner.sInstance;
        AppMethodBeat.o(33325);
        return instance;
    }

    private HttpClient() {
        AppMethodBeat.i(33324);
        createDefaultClient();
        AppMethodBeat.o(33324);
    }

    public static class Inner {
        private static final HttpClient sInstance;

        static {
            AppMethodBeat.i(33323);
            sInstance = new HttpClient();
            AppMethodBeat.o(33323);
        }

        private Inner() {
        }
    }
}
