/*
 * Builds the chat settings screen straight from an intent carrying toUid, toNickName and toAvatar,
 * with no server or login. It checks that the uid lands in targetUid and that the nickname is
 * shown in the B0 text view.
 */
package com.bx.im.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bx.im.R;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat settings screen shows the peer that its route names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class P2PMsgSettingActivityTest {

    @Test
    public void thePeerFromTheRouteIsShown() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        // The avatar extra is present but empty; only the uid and nickname are asserted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PMsgSettingActivity.class)
                .putExtra("toUid", "7301").putExtra("toNickName", "Nina").putExtra("toAvatar", "");
        P2PMsgSettingActivity activity = Robolectric.buildActivity(P2PMsgSettingActivity.class, intent).setup().get();
        // targetUid is read directly from the activity, so it must be set from the toUid extra by
        // the time setup() returns.
        assertEquals("7301", activity.targetUid);
        assertEquals("Nina", ((TextView) activity.findViewById(R.id.B0)).getText().toString());
    }
}
