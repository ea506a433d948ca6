package com.elralix.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A notification is posted on its channel, which is created in its group; a newer one on the channel replaces it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppNotificationTest {

    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aNotificationIsPostedOnItsChannel() {
        YPPChannelInfo channel = new YPPChannelInfo(1201, "私信", NotificationManager.IMPORTANCE_HIGH);
        YppNotification.INSTANCE.showNotification(channel, builder -> {
            builder.setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle("first");
            return kotlin.Unit.INSTANCE;
        });
        YppNotification.INSTANCE.showNotification(channel, builder -> {
            builder.setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle("second");
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(1201);
        assertEquals("second", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1201", notification.getChannelId());
        assertEquals("notifycation_group", manager.getNotificationChannel("1201").getGroup());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("1201").getImportance());
    }
}
