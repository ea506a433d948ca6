/*
 * Checks that, once IMModuleInit.init has run, a kGroupMessageSendPacketSuccess broadcast whose
 * JSON extra carries currentBalance sets UserManager's balance to that value.
 */
package com.bx.im.briralio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bx.im.init.IMModuleInit;
import com.bx.repository.UserManager;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A Briralio page's notice reaches the IM module: the balance left after a group red packet is sent
 * becomes the user's balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BriralioNoticesTest {

    @Test
    public void redPacketSentNoticeUpdatesTheBalance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // init must run before the broadcast is sent, because Android does not deliver an ordinary
        // broadcast to a receiver registered after it was sent.
        new IMModuleInit().init(app);

        app.sendBroadcast(new Intent("kGroupMessageSendPacketSuccess")
                .putExtra("__briralio_data__", "{\"currentBalance\":\"66.5\"}"));
        // Robolectric delivers the broadcast on the main looper, so the looper is idled before the
        // balance is read. The balance compares as the same string that was in the JSON.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("66.5", UserManager.getInstance().getBalanceAmount());
    }
}
