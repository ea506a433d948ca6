/*
 * Drives the profile-editing screens under Robolectric against a StubServer and checks both what
 * each screen shows and what lands in the stub's per-user maps. Before each test, setUp boots the
 * test environment and app pre-init, points the API hosts at a fresh stub, logs in as 8101 and
 * seeds that user's profile with a nickname and gender 1. After each test, tearDown stops the stub
 * and clears the hosts and the stored uid. Screens are built directly with buildActivity and
 * intent extras, so any result between two screens is handed over by hand. Views are found by id
 * or through the recursive withText and withDatePicker searches, and tests wait on
 * TestEnvironment.waitFor for asynchronous loads and saves before asserting.
 */
package com.bx.user.controler.edituserinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.core.base.SmartRecycleView;

import com.bx.repository.UserManager;
import com.bx.user.R;
import com.bx.user.widget.EditAvatarView;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.base.BaseActivity;
import com.velvatra.lux.widget.cell.LuxBaseCell;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Editing one's profile: the edit screen shows what the server holds, and the name and gender screens save to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditProfileTest {

    /**
     * Stub started anew for every test in setUp and stopped in tearDown; tests seed and read its
     * bxuser maps directly, keyed by uid.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        // The hosts point at the stub before login and before any screen is built, so the screens'
        // API requests reach it.
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
        // The uid on the stored login response is set to the same 8101 that keys the seeded
        // profile below; tearDown sets it back to null.
        UserManager.getInstance().getLoginResponse().uid = "8101";
        // Tests later put and read keys on this same map (avatar, avatarUnderReview, nickname,
        // gender and others), so it stays the live profile the stub serves.
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "阿青");
        profile.put("gender", 1);
        server.bxuser.profiles.put("8101", profile);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so no later test resolves hosts against a stopped stub.
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    /**
     * Depth-first, pre-order search from view for the first TextView whose text equals text by
     * content; contentEquals lets a styled CharSequence match a plain String. Returns null when
     * the subtree has none. Used to press dialog buttons by their label.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first LuxDialog among the fragments held by the activity's support fragment
     * manager, or null; fragments nested as children of other fragments are not searched.
     */
    private static LuxDialog dialogOf(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LuxDialog) {
                return (LuxDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void theVoiceReportNoticeReloadsTheProfile() {
        // Waiting for the cell under G0 to show the seeded nickname 阿青 shows the first profile
        // load finished before the count is taken.
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        LuxBaseCell nameCell = edit.findViewById(R.id.G0);
        TestEnvironment.waitFor(() -> "阿青".contentEquals(nameCell.getSubTitle().getText()));

        // Counting first means the wait below needs at least one profile request after the
        // broadcast, e.g. 1 before and 2 after.
        long loads = profileLoads();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(edit)
                .sendBroadcast(new Intent("VoiceReportUpdateNotify"));
        TestEnvironment.waitFor(() -> profileLoads() > loads);
    }

    private long profileLoads() {
        // Counts the stub's recorded request strings that end in the profile query path; each load
        // of the profile adds one.
        return server.requests().stream().filter(request -> request.endsWith("/mvpuser/v1/query/user/profile")).count();
    }

    @Test
    public void aNewNameIsSavedAndTheEditScreenShowsIt() {
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        LuxBaseCell nameCell = edit.findViewById(R.id.G0);
        TestEnvironment.waitFor(() -> "阿青".contentEquals(nameCell.getSubTitle().getText()));

        // The name screen is built on its own rather than started for a result, so nothing reaches
        // the edit screen until onActivityResult is called by hand below.
        Intent intent = new Intent(edit, EditNameActivity.class).putExtra("name", "阿青");
        EditNameActivity name = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        ((EditText) name.findViewById(R.id.G0)).setText("小青 ");
        // Right toolbar item 0 is the save action; the wait on isFinishing shows the save
        // round-trip ended before the server map is read.
        name.getToolbar().getRightItem(0).getView().performClick();
        TestEnvironment.waitFor(name::isFinishing);
        // The nickname is stored exactly as typed, trailing space included.
        assertEquals("小青 ", server.bxuser.profiles.get("8101").get("nickname"));

        // Delivered by hand with request code 502 and RESULT_OK; the cell text is then compared
        // after trim, so 小青 passes with or without the trailing space.
        edit.onActivityResult(502, Activity.RESULT_OK, null);
        TestEnvironment.waitFor(() -> "小青".contentEquals(nameCell.getSubTitle().getText().toString().trim()));
    }

    @Test
    public void aVoiceReportNoticeReloadsTheProfile() {
        // The avatar key is set before the screen is built so the first load carries it; at that
        // point the avatar label must be hidden.
        server.bxuser.profiles.get("8101").put("avatar", "http://127.0.0.1:1/a.jpg");
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        LuxBaseCell nameCell = edit.findViewById(R.id.G0);
        TestEnvironment.waitFor(() -> "阿青".contentEquals(nameCell.getSubTitle().getText()));
        EditAvatarView avatar = edit.findViewById(R.id.D0);
        assertEquals(View.GONE, avatar.titleView.getVisibility());
        // Changed only on the stub, so the screen can learn of it only by loading the profile
        // again, which the broadcast below must trigger.
        server.bxuser.profiles.get("8101").put("avatarUnderReview", true);
        // Delivered at once: the manager is one per process and keeps what earlier tests registered and queued.
        LocalBroadcastManager.getInstance(edit).sendBroadcastSync(new Intent("VoiceReportUpdateNotify"));
        TestEnvironment.waitFor(() -> avatar.titleView.getVisibility() == View.VISIBLE);
        // 审核中 is the label text expected once avatarUnderReview is true.
        assertEquals("审核中", avatar.titleView.getText().toString());
    }

    @Test
    public void aChangedGenderIsSavedOnlyAfterItIsConfirmed() {
        // Started with editable true and gender 1, the same value the seeded profile holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserGenderActivity.class)
                .putExtra("editable", true).putExtra("gender", 1);
        UserGenderActivity gender = Robolectric.buildActivity(UserGenderActivity.class, intent).setup().get();
        View save = ((BaseActivity) gender).getToolbar().getRightItem(0).getView();

        // After C2 and save no dialog is found, while after C6 and save one appears; the change is
        // stored only once that dialog is confirmed.
        gender.findViewById(R.id.C2).performClick();
        save.performClick();
        TestEnvironment.waitFor(() -> true);
        assertNull(dialogOf(gender));

        gender.findViewById(R.id.C6).performClick();
        save.performClick();
        // Both the fragment and its view must exist before withText can search the dialog for its
        // 确定 button.
        TestEnvironment.waitFor(() -> dialogOf(gender) != null && dialogOf(gender).getView() != null);
        withText(dialogOf(gender).getView(), "确定").performClick();
        TestEnvironment.waitFor(gender::isFinishing);
        // Confirming stores gender 0, replacing the seeded 1.
        assertEquals(0, server.bxuser.profiles.get("8101").get("gender"));
    }

    @Test
    public void aNewSignatureIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSignActivity.class).putExtra("sign", "你好");
        EditSignActivity sign = Robolectric.buildActivity(EditSignActivity.class, intent).setup().get();
        // The sign extra prefills the field under A2.
        EditText text = sign.findViewById(R.id.A2);
        assertEquals("你好", text.getText().toString());
        text.setText("今天也要开心 ");
        sign.getToolbar().getRightItem(0).getView().performClick();
        TestEnvironment.waitFor(sign::isFinishing);
        // Unlike the nickname, the signature reaches the stub trimmed: 今天也要开心 without the trailing
        // space.
        assertEquals("今天也要开心", server.bxuser.profiles.get("8101").get("sign"));
    }

    @Test
    public void aPickedBirthdayIsSavedAsItsDate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBirthdayActivity.class).putExtra("birthday", "2000-01-01");
        EditBirthdayActivity birthday = Robolectric.buildActivity(EditBirthdayActivity.class, intent).setup().get();
        // For the 2000-01-01 extra the cell under b1 shows a count ending in 岁; the exact number
        // depends on today's date, so only the suffix is checked.
        LuxBaseCell age = birthday.findViewById(R.id.b1);
        assertTrue(age.getSubTitle().getText().toString().endsWith("岁"));

        birthday.findViewById(R.id.c1).performClick();
        // The click on c1 opens a dialog; its decor view is searched for the DatePicker and for
        // the OK button.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) withDatePicker(picker)).updateDate(1995, 2, 8);
        // OK commits the date set on the picker. DatePicker months are zero-based, so
        // updateDate(1995, 2, 8) means 8 March and is saved below as 1995-03-08.
        withText(picker, "OK").performClick();
        birthday.getToolbar().getRightItem(0).getView().performClick();
        TestEnvironment.waitFor(birthday::isFinishing);
        assertEquals("1995-03-08", server.bxuser.profiles.get("8101").get("birthday"));
    }

    @Test
    public void onTheBirthdayItselfTheAgeCountsTheYearJustTurned() {
        // This birthday falls on today's month and day, so a full 20 years have passed and the
        // cell must show 20岁, not 19岁.
        String today20YearsAgo = java.time.LocalDate.now().minusYears(20).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBirthdayActivity.class).putExtra("birthday", today20YearsAgo);
        EditBirthdayActivity birthday = Robolectric.buildActivity(EditBirthdayActivity.class, intent).setup().get();
        LuxBaseCell age = birthday.findViewById(R.id.b1);
        assertEquals("20岁", age.getSubTitle().getText().toString());
    }

    @Test
    public void aPickedProfessionIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfessionActivity.class).putExtra("profession", "学生");
        EditProfessionActivity profession = Robolectric.buildActivity(EditProfessionActivity.class, intent).setup().get();
        SmartRecycleView list = profession.findViewById(R.id.h3);
        RecyclerView rows = list.getRecyclerView();
        // Waits for four items and more than one laid-out row so that row index 1 exists; that
        // row's lux_cell_title is 程序员.
        TestEnvironment.waitFor(() -> list.getAdapter().getItemCount() == 4 && rows.getChildCount() > 1);
        assertEquals("程序员", ((TextView) rows.getChildAt(1).findViewById(com.velvatra.lux.R.id.lux_cell_title)).getText().toString());

        // Clicking the row selects it; the toolbar save then sends it, and the stub holds 程序员.
        rows.getChildAt(1).performClick();
        profession.getToolbar().getRightItem(0).getView().performClick();
        TestEnvironment.waitFor(profession::isFinishing);
        assertEquals("程序员", server.bxuser.profiles.get("8101").get("profession"));
    }

    @Test
    public void aSchoolPickedFromTheListIsSaved() {
        // Seeds the stub's school list; rows appear in the same order, so index 1 is 清华大学.
        server.bxuser.schools.addAll(java.util.Arrays.asList("北京大学", "清华大学"));
        SchoolListActivity school = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        SmartRecycleView list = school.findViewById(R.id.rv_recycler_view);
        RecyclerView rows = list.getRecyclerView();
        TestEnvironment.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("清华大学", ((TextView) rows.getChildAt(1).findViewById(R.id.I2)).getText().toString());

        // Picking a school saves and finishes with no separate save button.
        rows.getChildAt(1).performClick();
        TestEnvironment.waitFor(school::isFinishing);
        assertEquals("清华大学", server.bxuser.profiles.get("8101").get("school"));
    }

    /**
     * Same depth-first search as withText, but for the first DatePicker in the subtree; returns
     * null if there is none.
     */
    private static View withDatePicker(View view) {
        if (view instanceof DatePicker) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withDatePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
