/*
 * Builds the level upgrade page with a LevelUpModel extra, checks that its title view and action
 * view show the model's first and fifth strings, and checks that clicking the action finishes the
 * page.
 */
package com.bx.im.levelup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bx.im.R;
import com.bx.im.model.LevelUpModel;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The level upgrade layer shows the new level and closes from its action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LevelUpgradeActivityTest {

    @Test
    public void theUpgradeIsShownAndItsActionClosesTheLayer() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        // The first string is expected in the title view and the fifth on the action; the other
        // strings are left empty.
        LevelUpModel info = new LevelUpModel("恭喜升级", "VIP 3", "", "", "查看详情", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelUpgradeActivity.class)
                .putExtra("levelUpInfo", info);
        LevelUpgradeActivity activity = Robolectric.buildActivity(LevelUpgradeActivity.class, intent).setup().get();
        assertEquals("恭喜升级", ((TextView) activity.findViewById(R.id.f7)).getText().toString());
        TextView action = activity.findViewById(R.id.e7);
        assertEquals("查看详情", action.getText().toString());
        action.performClick();
        // The check comes right after the click with no wait, so the click has to finish the page
        // synchronously.
        assertTrue(activity.isFinishing());
    }
}
