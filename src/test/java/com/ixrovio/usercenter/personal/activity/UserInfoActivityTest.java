/*
 * Robolectric checks of the user detail screen, both for another user and for one's own page. Each
 * test first seeds the stub backend with follows, a birthday or live videos, then calls open(),
 * which navigates the ARouter route with a uid. It takes the intent the shadow application
 * recorded and builds the activity from it. Setup logs in as 3201, so open() with its default 3202
 * shows someone else, while open("3201") shows the own page. Views fill asynchronously from the
 * backend, so every check waits first; rightGlyph reads the toolbar's first right item and
 * replayTab looks for the replay tab among the nested fragments.
 */
package com.ixrovio.usercenter.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixrovio.basemoments.publish.PublishImageActivity;
import com.ixrovio.usercenter.personal.fragment.TimeLineListFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Another user's detail page, opened by its route: it shows the user's nickname, its follow
 * button follows the user at the backend, its info tab reads the user's age and sign, and its replay tab lists the user's recordings. One's own
 * page shows its content with its number, and its moments tab the button that opens the page of a new moment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3201", "Ann");
        server.unibase.signIn("3202", "Bob");
        server.unibase.sessions.put("token-3201", "3201");
        AccountService.getInstance().login("3201", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.state.follows.clear();
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * Defaults to 3202, which is another user because the session belongs to 3201.
     */
    private Activity open() {
        return open("3202");
    }

    private Activity open(String uid) {
        // Under Robolectric, navigating with the application context only records the start
        // intent. The next line pops that intent so it can be built into a real activity.
        ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", uid).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist when this returns.
        return Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();
    }

    @Test
    public void anotherUserIsShownAndFollowed() {
        Activity screen = open();
        TextView nickname = screen.findViewById(R.id.tvNickName);
        // The nickname arrives from the backend after the screen opens, so it is read only once
        // the wait sees it.
        TestEnvironment.waitFor(() -> "Bob".equals(nickname.getText().toString()));
        assertEquals("Bob", nickname.getText().toString());
        // another user's page offers their sheet (···), not the own page's edit glyph
        assertEquals("···", rightGlyph(screen));

        screen.findViewById(R.id.llFollow).performClick();

        TestEnvironment.waitFor(() -> server.state.follows.contains("3201>3202"));
        // Copying the set into a list and comparing it with a one-item list proves the click added
        // exactly the edge 3201>3202 and nothing else.
        assertEquals(java.util.List.of("3201>3202"), new java.util.ArrayList<>(server.state.follows));
    }

    @Test
    public void theOwnPageShowsItsContentAndItsMomentsTabOpensTheNewMoment() {
        Activity screen = open("3201");
        // On the own page, the content block becomes visible only after the profile has loaded.
        TestEnvironment.waitFor(() -> screen.findViewById(R.id.clContent).getVisibility() == View.VISIBLE);
        // its info tab shows the account's number
        TestEnvironment.waitFor(() -> screen.findViewById(R.id.tvId) != null
                && "3201".contentEquals(((TextView) screen.findViewById(R.id.tvId)).getText()));
        // The own page shows the edit glyph where another user's page shows ···.
        assertEquals("✎", rightGlyph(screen));

        ((ViewPager) screen.findViewById(R.id.userInfoViewPager)).setCurrentItem(1);
        // Page index 1 is the moments tab, and on one's own page its release button is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llRelease).getVisibility());
        screen.findViewById(R.id.llRelease).performClick();
        // The intent from open() was already popped, so the next recorded start is the one this
        // click made.
        assertEquals(PublishImageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInfoTabReadsTheAgeAndSignFromTheBirthday() {
        // The birthday is added to Bob's stub record before opening, so the first profile load
        // already carries it.
        server.unibase.users.get("3202").addProperty("birthday", "2000-05-06");
        Activity screen = open();
        TestEnvironment.waitFor(() -> screen.findViewById(R.id.tvConstellation) != null
                && "金牛座".contentEquals(((TextView) screen.findViewById(R.id.tvConstellation)).getText()));

        // The age is computed the same way, as completed years up to today. One day before the 6
        // May anniversary, the count is one year lower.
        int age = java.time.Period.between(java.time.LocalDate.of(2000, 5, 6), java.time.LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), ((TextView) screen.findViewById(R.id.tvAge)).getText().toString());
    }

    @Test
    public void theReplayTabListsTheUsersRecordings() {
        JsonObject video = new JsonObject();
        video.addProperty("id", "88");
        video.addProperty("title", "Evening show");
        video.addProperty("duration", 90);
        video.addProperty("liveStartTime", 1700000000000L);
        // Only uid 3202 has this single recording, with a duration of 90 and a start in epoch
        // milliseconds.
        server.uniapp.liveVideos.put("3202", java.util.List.of(video));
        Activity screen = open();
        // replayTab returns null until the tab's fragment has a view, so the wait polls until the
        // tab is built.
        TestEnvironment.waitFor(() -> replayTab(screen) != null);
        RecyclerView list = replayTab(screen).requireView().findViewById(R.id.contentRv);
        TestEnvironment.waitFor(() -> list.getChildCount() == 1);

        assertEquals("Evening show", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        // A duration of 90 is shown as 01:30, that is 1 minute and 30 seconds in mm:ss form.
        assertEquals("01:30", ((TextView) list.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void aRecordingFromEarlierThisYearShowsItsDayAndTime() {
        // another day of this year, at noon
        Calendar start = Calendar.getInstance();
        // Picks day 1 of the current year, or day 2 when today is day 1, so the recording is
        // always on a different day of this same year.
        start.set(Calendar.DAY_OF_YEAR, start.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        // Noon with zeroed minutes, seconds and milliseconds makes the expected time exactly
        // 12:00. Being mid-day, it also keeps the date from sliding into a neighbouring day.
        start.set(Calendar.HOUR_OF_DAY, 12);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        JsonObject video = new JsonObject();
        video.addProperty("id", "89");
        video.addProperty("title", "Morning show");
        video.addProperty("duration", 60);
        video.addProperty("liveStartTime", start.getTimeInMillis());
        server.uniapp.liveVideos.put("3202", java.util.List.of(video));
        Activity screen = open();
        TestEnvironment.waitFor(() -> replayTab(screen) != null);
        RecyclerView list = replayTab(screen).requireView().findViewById(R.id.contentRv);
        TestEnvironment.waitFor(() -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        // The expected text is formatted from the same Calendar in the same JVM time zone. On day
        // 1, for example, it reads 01月01日 12:00.
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(start.getTime()),
                ((TextView) row.findViewById(R.id.tvHistoryTime)).getText().toString());
        // this year's recording keeps its day and month in the date column
        assertEquals(new SimpleDateFormat("dd").format(start.getTime()), ((TextView) row.findViewById(R.id.tvUpTime)).getText().toString());
        // The month is written without zero padding, followed by 月 (1月 on day 1), while the day
        // above keeps two digits (01).
        assertEquals(new SimpleDateFormat("M").format(start.getTime()) + "月", ((TextView) row.findViewById(R.id.tvDownTime)).getText().toString());
    }

    private static String rightGlyph(Activity screen) {
        // The first right toolbar item's view is read as a TextView; its text is the glyph.
        return ((TextView) ((LuxToolbar) screen.findViewById(R.id.statusLuxToolbar)).getRightItem(0).getView()).getText().toString();
    }

    private static Fragment replayTab(Activity screen) {
        // The replay tab sits in a child fragment manager of a top-level page, so each page's
        // children are searched. It returns the first TimeLineListFragment that already has a
        // view, or null so callers can poll.
        for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                if (tab instanceof TimeLineListFragment && tab.getView() != null) {
                    return tab;
                }
            }
        }
        return null;
    }
}
