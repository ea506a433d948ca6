/*
 * Robolectric checks of the profile editor: each test opens it through the ARouter route, taps a
 * row, drives the dialog that appears, and then waits until both the stub backend's user record
 * and the row's text show the new value. Setup signs in 3201 as Ann and adds a birthday to her
 * stub record before logging in, so the birthday row starts with a known value. dialog() finds a
 * shown dialog fragment by its type after draining the main looper.
 */
package com.ixrovio.usercenter.personal.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.edit.activity.EditUserInfoActivity;
import com.ixrovio.usercenter.personal.edit.sex.SexConfirmDialog;
import com.ixrovio.usercenter.personal.edit.sex.SexSwitchDialog;
import com.ixrovio.usercenter.personal.view.SelectCityDialog;
import com.mivomex.common.dialog.selectdate.SelectDateDialog;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The profile editor, opened by its route: the profile's rows from the backend, and a birthday
 * picked in the date dialog, a gender chosen and confirmed, and a city picked from the backend's
 * places, each saved to the profile and shown in its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditUserInfoActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3201", "Ann");
        server.unibase.sessions.put("token-3201", "3201");
        server.unibase.users.get("3201").addProperty("birthday", "2000-05-06");
        AccountService.getInstance().login("3201", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    private static String body(EditUserInfoActivity screen, int row) {
        // Each row is a container, and its value is in the tvBody text inside it.
        return ((TextView) screen.findViewById(row).findViewById(R.id.tvBody)).getText().toString();
    }

    private EditUserInfoActivity open() {
        ARouter.getInstance().build("/userCenter/editUser").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class, started).setup().get();
        // The wait ensures the profile rows are in place before any test reads them.
        TestEnvironment.waitFor(() -> screen.findViewById(R.id.yclNickname) != null);
        return screen;
    }

    private static <T extends Fragment> T dialog(EditUserInfoActivity screen, Class<T> type) {
        // Draining the main looper first runs pending fragment transactions, so a dialog that was
        // just shown is in the manager. It returns null when no fragment matches, which lets
        // callers poll.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void aPickedBirthdayIsSavedAndShown() {
        EditUserInfoActivity screen = open();
        assertEquals("Ann", body(screen, R.id.yclNickname));
        assertEquals("2000-05-06", body(screen, R.id.yclBirthday));

        screen.findViewById(R.id.yclBirthday).performClick();
        View content = dialog(screen, SelectDateDialog.class).requireView();
        ((WheelVerticalView) content.findViewById(R.id.wvDay)).setCurrentItem(6);
        content.findViewById(R.id.tvDateConfirm).performClick();

        // The backend record is checked first and the row after it, so the test proves that both
        // the saved value and the displayed value changed.
        TestEnvironment.waitFor(() -> "2000-05-07".equals(server.unibase.users.get("3201").get("birthday").getAsString()));
        TestEnvironment.waitFor(() -> "2000-05-07".equals(body(screen, R.id.yclBirthday)));
        assertEquals("2000-05-07", body(screen, R.id.yclBirthday));
    }

    @Test
    public void aChosenGenderIsSavedAndShown() {
        EditUserInfoActivity screen = open();
        assertEquals("女", body(screen, R.id.yclGender));

        screen.findViewById(R.id.yclGender).performClick();
        View sexes = dialog(screen, SexSwitchDialog.class).requireView();
        sexes.findViewById(R.id.switchBoyLayout).performClick();
        // Saving in the switch dialog does not send anything yet; it shows a confirm dialog, whose
        // button makes the change.
        sexes.findViewById(R.id.switchSave).performClick();
        dialog(screen, SexConfirmDialog.class).requireView().findViewById(R.id.confirmUpdate).performClick();

        TestEnvironment.waitFor(() -> server.unibase.users.get("3201").has("gender"));
        // Choosing boy is stored as gender 1 and displayed as 男.
        assertEquals(1, server.unibase.users.get("3201").get("gender").getAsInt());
        TestEnvironment.waitFor(() -> "男".equals(body(screen, R.id.yclGender)));
    }

    @Test
    public void aCityPickedFromTheBackendsPlacesIsSavedAndShown() {
        EditUserInfoActivity screen = open();

        screen.findViewById(R.id.yclArea).performClick();
        // The city dialog appears only after the places are fetched from the backend, so the test
        // polls for it; each poll drains the looper.
        TestEnvironment.waitFor(() -> dialog(screen, SelectCityDialog.class) != null);
        SelectCityDialog places = dialog(screen, SelectCityDialog.class);
        ((WheelVerticalView) places.requireView().findViewById(R.id.wvProvince)).setCurrentItem(1);
        ((WheelVerticalView) places.requireView().findViewById(R.id.wvCity)).setCurrentItem(1);
        places.onClick(places.requireView().findViewById(R.id.tvSure));

        TestEnvironment.waitFor(() -> server.unibase.users.get("3201").has("province")
                && server.unibase.users.get("3201").has("city"));
        assertEquals("广东省", server.unibase.users.get("3201").get("province").getAsString());
        assertEquals("深圳市", server.unibase.users.get("3201").get("city").getAsString());
        // The area row shows only the city name, not the province.
        TestEnvironment.waitFor(() -> "深圳市".equals(body(screen, R.id.yclArea)));
    }
}
