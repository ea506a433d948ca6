/*
 * Checks the loadMessageControl function value in MessageControlProviderKt. It returns whatever
 * message control DBManager holds at the moment it is invoked: a control over the logged-in
 * account's table after initControls with a user, and null after initControls(null). tearDown
 * resets DBManager, so no other test inherits this account's controls.
 */
package com.velvatra.hermes.adapter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.db.control.MessageControl;
import com.velvatra.hermes.db.entity.HMessageEntity;
import com.velvatra.hermes.sdk.adapter.db.DBManager;
import com.velvatra.hermes.sdk.adapter.login.LoginUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import kotlin.jvm.functions.Function0;

/** The message control provider hands the logged-in account's control over the messages table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageControlProviderTest {

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so the DBManager singleton never carries u1's
        // controls into another test.
        DBManager.Companion.getInstance().initControls(null);
    }

    @SuppressWarnings("unchecked")
    private static MessageControl provide() throws Exception {
        // The provider is a private value of its file: nothing in the program reads it yet.
        Field field = Class.forName("com.velvatra.hermes.adapter.manager.MessageControlProviderKt")
                .getDeclaredField("loadMessageControl");
        // The field is private, so it has to be made accessible first. get(null) below reads it as
        // a static field.
        field.setAccessible(true);
        // Each call invokes the function anew. That is why the second provide() sees the reset
        // controls and returns null.
        return ((Function0<MessageControl>) field.get(null)).invoke();
    }

    @Test
    public void providedControlReadsTheLoggedInAccountsMessages() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // After this call getMessageControl is non-null, and both the insert below and provide()
        // work on this account's table.
        DBManager.Companion.getInstance().initControls(new LoginUser("u1", "provider", "token"));
        HMessageEntity message = new HMessageEntity("m1");
        message.setSessionId("s1");
        message.setContent("hello");
        DBManager.Companion.getInstance().getMessageControl().insertReplace(message);

        // Reading m1 back through the provided control shows that it reaches the same table the
        // insert wrote to.
        assertEquals("hello", provide().getMessageById("m1").getContent());

        DBManager.Companion.getInstance().initControls(null);
        assertNull(provide());
    }
}
