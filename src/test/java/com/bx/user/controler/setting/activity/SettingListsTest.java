/*
 * Opens settings screens through their ARouter paths against a StubServer and checks what they
 * show and what they write back. open follows a route, takes the intent Robolectric recorded and
 * builds that activity with it. rowsOf unwraps a SmartRecycleView. cellTitled polls findCell,
 * which walks the decor view depth first and forces a 1080 by 3000 layout on each RecyclerView so
 * rows further down the page are bound. The tests cover the black list, a notification switch
 * turned off, a switch whose confirm is cancelled, a choice on the general page and the permission
 * rows.
 */
package com.bx.user.controler.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseuser.services.UserSettingManager;
import com.bx.bxui.common.BXDialog;
import com.bx.container.application.init.BXPreInitManager;
import com.bx.core.base.SmartRecycleView;
import com.bx.user.R;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.cell.LuxBaseCell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The settings lists opened by their routes: the black list, the common settings and the permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingListsTest {

    /**
     * One server per test, started after the network config in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    /** Follows a route as the app does, and starts the screen it opens. */
    private static Activity open(String path, String key, String value) throws ClassNotFoundException {
        // The route starts its activity through the application, so Robolectric only records the
        // intent; the next lines take that intent and build the screen from it.
        ARouter.getInstance().build(path).withString(key, value).navigation();
        // If the route started nothing this is null, and getComponent on the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The component's class is loaded and narrowed to Activity; a class that is not an
        // Activity fails here with ClassCastException.
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the started intent keeps its string extra, such as from or pageKey, for
        // the screen's onCreate.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static RecyclerView rowsOf(View list) {
        // Some screens wrap their list in a SmartRecycleView and others use a plain RecyclerView;
        // this accepts either.
        return list instanceof SmartRecycleView ? ((SmartRecycleView) list).getRecyclerView() : (RecyclerView) list;
    }

    @Test
    public void aUserTakenOffTheBlackListLeavesItOnTheServer() throws Exception {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小红");
        server.bxuser.profiles.put("9001", profile);
        // A mutable ArrayList, so the server can remove 9001 from 8101's list; Arrays.asList on
        // its own is fixed-size and would reject the removal.
        server.bxuser.blackLists.put("8101", new ArrayList<>(Arrays.asList("9001")));
        Activity activity = open("/setting/blackList", "from", "settings");
        RecyclerView rows = rowsOf(activity.findViewById(R.id.e4));
        TestEnvironment.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("小红", ((TextView) rows.getChildAt(0).findViewById(R.id.J)).getText().toString());

        // A long click on the row brings up the latest dialog, whose positive button confirms the
        // removal.
        rows.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passes only once the server list for 8101 is empty and the screen has no rows left.
        TestEnvironment.waitFor(() -> server.bxuser.blackLists.get("8101").isEmpty() && rows.getChildCount() == 0);
    }

    /** The row of a settings page with this title, once its list shows it. */
    private static LuxBaseCell cellTitled(Activity page, String title) {
        // A one-element array lets the lambda hand the found cell back, since the locals it
        // captures must be effectively final.
        LuxBaseCell[] found = new LuxBaseCell[1];
        // The page builds its rows from the server's menu, so the search repeats until a cell with
        // this title exists.
        TestEnvironment.waitFor(() -> {
            found[0] = findCell(page.getWindow().getDecorView(), title);
            return found[0] != null;
        });
        return found[0];
    }

    private static LuxBaseCell findCell(View view, String title) {
        if (view instanceof RecyclerView) {
            // the whole page's rows laid out, as on a tall screen
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 3000);
        }
        // contentEquals compares the title against the CharSequence as shown, so styled text
        // matches the same as plain text.
        if (view instanceof LuxBaseCell && title.contentEquals(((TextView) view.findViewById(com.velvatra.lux.R.id.lux_cell_title)).getText())) {
            return (LuxBaseCell) view;
        }
        // The search is depth first and the first match wins, so of two cells with the same title,
        // the one earlier in view order is returned.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                LuxBaseCell found = findCell(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNotificationSwitchTurnedOffStaysOff() throws Exception {
        Activity page = open("/setting/commonSetting", "pageKey", "msgNotifyPage");
        SwitchCompat sound = cellTitled(page, "声音").findViewById(com.velvatra.lux.R.id.lux_cell_switch);
        // With no stored settings for 8101, the sound switch starts checked.
        assertTrue(sound.isChecked());
        sound.performClick();
        // The server keeps the value as the string "0" under key sound. getOrDefault with an empty
        // map lets the poll run before 8101 has any settings at all.
        TestEnvironment.waitFor(() -> "0".equals(server.state.userSettings.getOrDefault("8101", new LinkedHashMap<>()).get("sound")));
        // The local UserSettingManager value must also read off, not only the server's copy.
        TestEnvironment.waitFor(() -> !UserSettingManager.isNewMsgSoundEnabled());

        // A second page built from the same route proves the off state is read back, not only held
        // in the first screen's switch.
        Activity again = open("/setting/commonSetting", "pageKey", "msgNotifyPage");
        assertFalse(((SwitchCompat) cellTitled(again, "声音").findViewById(com.velvatra.lux.R.id.lux_cell_switch)).isChecked());
    }

    @Test
    public void aSwitchWhoseTurningOffIsCancelledStaysOn() throws Exception {
        // Adding a tipMessage to the server's sound menu item makes the switch ask before it turns
        // off.
        for (Map<String, Object> item : server.state.settingMenus.get("msgNotifyPage")) {
            if ("sound".equals(item.get("key"))) {
                item.put("tipMessage", "关闭后新消息将没有声音");
            }
        }
        Activity page = open("/setting/commonSetting", "pageKey", "msgNotifyPage");
        SwitchCompat sound = cellTitled(page, "声音").findViewById(com.velvatra.lux.R.id.lux_cell_switch);
        assertTrue(sound.isChecked());
        sound.performClick();

        BXDialog confirm = (BXDialog) ShadowDialog.getLatestDialog();
        // In this confirm, the positive button carries the cancel text, so clicking it cancels the
        // change.
        assertEquals("取消", confirm.positiveButton.getText().toString());
        confirm.positiveButton.performClick();
        assertTrue(sound.isChecked());
        // The cancelled change sent nothing: 8101 has no sound entry on the server.
        assertNull(server.state.userSettings.getOrDefault("8101", new LinkedHashMap<>()).get("sound"));
    }

    @Test
    public void theGeneralSettingsListTheirRowsAndKeepAChoice() throws Exception {
        Activity page = open("/setting/commonSetting", "pageKey", "commonPage");
        // For pageKey commonPage, the toolbar shows the general settings title.
        assertEquals("通用设置", ((CommonSettingActivity) page).getToolbar().getTitleView().getText().toString());
        cellTitled(page, "小窗播放");
        // Clicking the option row titled 关闭 should store VideoAutoPlay as "0" for 8101.
        cellTitled(page, "关闭").performClick();
        TestEnvironment.waitFor(() -> "0".equals(server.state.userSettings.getOrDefault("8101", new LinkedHashMap<>()).get("VideoAutoPlay")));
    }

    @Test
    public void thePermissionPageListsTheServersRows() throws Exception {
        Activity activity = open("/setting/permission", "from", "settings");
        RecyclerView rows = rowsOf(activity.findViewById(R.id.K3));
        // Three rows come from the server's defaults; the first must be the camera row, with a
        // subtitle that is not empty.
        TestEnvironment.waitFor(() -> rows.getChildCount() == 3);
        TextView title = rows.getChildAt(0).findViewById(com.velvatra.lux.R.id.lux_cell_title);
        assertEquals("相机", title.getText().toString());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(com.velvatra.lux.R.id.lux_cell_sub_title)).getText().length() > 0);
    }
}
