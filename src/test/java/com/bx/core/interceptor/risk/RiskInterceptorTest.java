/*
 * Feeds the risk interceptor two responses for the same Retrofit call, one with code "9011" and
 * one with "8000", each carrying its own ext map. The interceptor is expected to keep a copy of
 * the call in the shared RiskControlManager's pending calls, keyed by the risk answer's ext map,
 * and to keep nothing under the other map. The singleton's map outlives the test, so each answer
 * uses a distinct ext map to keep lookups from colliding.
 */
package com.bx.core.interceptor.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.elralix.net.bean.ResponseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/** A call that the server answers with a risk code is kept, as a fresh copy, for the replay after the check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RiskInterceptorTest {

    interface Api {
        @GET("wallet/account/info")
        Call<ResponseBody> account();
    }

    @Test
    public void onlyARiskAnswerKeepsACopyOfItsCall() {
        // The base URL is never contacted; the call is only built, so that its request path can be
        // compared with the kept copy.
        Call<ResponseBody> call = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
                .create(Api.class).account();
        Map<String, String> riskExt = new HashMap<>();
        riskExt.put("riskTraceId", "t-1");
        Map<String, String> okExt = new HashMap<>();
        okExt.put("riskTraceId", "t-2");

        RiskInterceptor interceptor = new RiskInterceptor();
        interceptor.onInterceptCall((Call) call, Response.success(ResponseResult.create("9011", null, "verify", null, riskExt)));
        interceptor.onInterceptCall((Call) call, Response.success(ResponseResult.create("8000", null, "ok", null, okExt)));

        Call<?> kept = RiskControlManager.INSTANCE.getPendingCalls().get(riskExt);
        assertNotNull(kept);
        // The kept call is a separate object that has not been executed, so it can still be run
        // for the replay, and its path shows it targets the same endpoint.
        assertNotSame(call, kept);
        assertEquals("/wallet/account/info", kept.request().url().encodedPath());
        assertFalse(kept.isExecuted());
        assertTrue(!RiskControlManager.INSTANCE.getPendingCalls().containsKey(okExt));
    }
}
