/*
 * Runs a full login and logout through the SDK's login manager and waits for the account service
 * to report the NIM channel's state changing with them. Before logging in, the test writes the
 * channel config into the database for the same account, so login finds NIM enabled.
 */
package com.velvatra.hermes.sdk.services;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.channel.entity.ChannelStateConnected;
import com.velvatra.hermes.channel.entity.ChannelStateInvalid;
import com.velvatra.hermes.channel.ichannel.ChannelNim;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.db.DBManager;
import com.velvatra.hermes.sdk.adapter.login.LoginUser;
import com.velvatra.hermes.sdk.services.interfaces.HIAccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

/** Log in to IM through the SDK: the account service reports the NIM channel's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HAccountServiceTest {

    @Test
    public void loginConnectsTheNimChannelAndLogoutDropsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        HermesSDK.INSTANCE.initialize(app, 1, "1.0");
        // A random account id means each run uses an account no earlier run has stored anything
        // for.
        String accId = "acc-" + UUID.randomUUID();
        // The channel config the SDK fetched at an earlier login: NIM on, mercury off.
        DBManager.Companion.getInstance().initControls(new LoginUser("u1", accId, "token"));
        DBManager.Companion.getInstance().getConfigControl().saveLoginNimConfigInfo("{\"useYx\":1,\"useMercury\":false}");
        HIAccountService accounts = HermesSDK.INSTANCE.getService(HIAccountService.class);

        HermesSDK.INSTANCE.getLoginManager().login("u1", accId, "token");
        // waitFor polls until the state reads connected, because login completes asynchronously.
        TestEnvironment.waitFor(() -> accounts.getChannelState(ChannelNim.INSTANCE) == ChannelStateConnected.INSTANCE);

        HermesSDK.INSTANCE.getLoginManager().logout();
        // After logout the same channel must read as invalid.
        TestEnvironment.waitFor(() -> accounts.getChannelState(ChannelNim.INSTANCE) == ChannelStateInvalid.INSTANCE);
    }
}
