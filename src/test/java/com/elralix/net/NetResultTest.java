/*
 * Checks how network answers reach subscribers, against a stub server. setUp logs out, and
 * tearDown also calls onDestroy on ApiServiceManager. toasts and responseErrors are static lists
 * on TestApiConfig, shared across tests. With user 1001 registered and logged in, a NetSubscriber
 * receives TRUE after one POST. Logged out, NetSubscriber gets an ApiException with code 8001,
 * plus a toast and a reported code. A ResultSubscriber gets "code:message", and after the server
 * stops it gets ERROR_NETWORK with no toast.
 */
package com.elralix.net;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.debug.online.repository.DebugApi;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Net result handling: an answer reaches its subscriber as data, a failure code or a network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetResultTest {

    /**
     * Static lists held on TestApiConfig; the assertions read them as they stand.
     */
    private final List<String> toasts = TestApiConfig.toasts;
    private final List<String> responseErrors = TestApiConfig.responseErrors;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // Tests start logged out, so the two failure tests hit the 8001 answer; the success test
        // logs in itself.
        AccountService.getInstance().logout();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        ApiServiceManager.getInstance().onDestroy();
    }

    @Test
    public void aSuccessGivesTheServersDataToTheSubscriber() {
        // The user is registered as a debug user before logging in.
        server.state.debugUsers.add("1001");
        AccountService.getInstance().login("1001", LoginType.Login);
        AtomicReference<Boolean> granted = new AtomicReference<>();

        DebugApi.fetchDebugPermission().subscribe(new NetSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                granted.set(result);
            }
        });
        waitFor(() -> granted.get() != null);

        assertEquals(Boolean.TRUE, granted.get());
        // The server saw exactly one request, with this method and path.
        assertEquals(List.of("POST /debug/permission"), server.requests());
    }

    @Test
    public void aFailureCodeIsShownAndReportedWithItsMessage() {
        AtomicReference<Throwable> error = new AtomicReference<>();

        DebugApi.fetchDebugPermission().subscribe(new NetSubscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                // Calling super keeps the base error handling, which the toast and error-code
                // checks below rely on.
                super.onError(e);
                error.set(e);
            }
        });
        waitFor(() -> error.get() != null);

        assertEquals("8001", ((ApiException) error.get()).getCode());
        assertEquals(List.of("请先登录"), toasts);
        assertEquals(List.of("8001"), responseErrors);
    }

    @Test
    public void aWholeResultGoesToOnFailureAndANetworkErrorHasItsOwnCode() {
        List<String> failures = new ArrayList<>();
        ResultSubscriber<Boolean> subscriber = new ResultSubscriber<Boolean>(false) {
            @Override
            public void onFailure(String code, String message) {
                failures.add(code + ":" + message);
            }
        };
        request().subscribe(subscriber);
        waitFor(() -> failures.size() == 1);

        // Stopping the server makes the second request fail at the network level, not with a
        // server code.
        server.stop();
        request().subscribe(new ResultSubscriber<Boolean>(false) {
            @Override
            public void onFailure(String code, String message) {
                failures.add(code);
            }
        });
        waitFor(() -> failures.size() == 2);

        // The server failure arrives as "8001:请先登录". The network failure was recorded by code
        // alone, which is ERROR_NETWORK.
        assertEquals(List.of("8001:请先登录", ApiException.ERROR_NETWORK), failures);
        // Neither failure produces a toast through ResultSubscriber.
        assertTrue(toasts.isEmpty());
    }

    /**
     * Builds the raw permission call with an empty parameter body, bypassing DebugApi's wrapper.
     * It delivers the whole ResponseResult on the main thread.
     */
    private static io.reactivex.Flowable<com.elralix.net.bean.ResponseResult<Boolean>> request() {
        return ApiServiceManager.getInstance().obtainService(DebugApi.DebugService.class)
                .fetchDebugPermission(RequestParam.paramBuilder().build().getRequestBody())
                .compose(RxSchedulers.ioToMain());
    }
}
