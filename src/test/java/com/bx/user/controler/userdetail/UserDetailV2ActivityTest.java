/*
 * Drives UserDetailV2Activity end to end under Robolectric against a StubServer. Each test seeds a
 * profile, skill list or follow into the server's maps, opens the page through the ARouter
 * "/user/detail" route, and then checks either the views or the server state that the page's
 * requests left behind. setUp must keep its order: environment and pre-init first, then the API
 * service, then the server started before ApiHosts points at it. The login as 8101, plus the login
 * response's uid, makes 8101 the follower in keys such as 8101>9001. openDetail and openMorePanel
 * chain the route, the wait for the loaded name and the toolbar's panel, so the panel tests can
 * read its rows by position.
 */
package com.bx.user.controler.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.album.ui.preview.NewImageGalleryActivity;
import com.bx.bxui.biz.GenderAgeView;
import com.bx.bxui.common.BXDialog;
import com.bx.bxui.widget.ChatFollowView;
import com.bx.repository.UserManager;
import com.bx.user.R;
import com.bx.user.controler.edituserinfo.activity.RemarkActivity;
import com.bx.user.controler.userdetail.activity.UserDetailV2Activity;
import com.bx.user.controler.userdetail.fragment.UserSkillListFragment;
import com.bx.user.controler.userdetail.item.HWAboutMeFragment;
import com.velvatra.accountservice.AccountService;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.share.share.SharePanel;
import com.velvatra.share.share.model.ShareItemBean;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Another user's detail page, opened through its route: the server's name, following them, their skill sheet, the avatar's gallery, the more panel's unfollow, star and remark, the about tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDetailV2ActivityTest {

    /**
     * A new server is made for each test in setUp. Its maps (bxuser profiles, skills, stars,
     * aliases and state.follows) are both the data the page loads and the record that the
     * assertions read afterwards.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        // ApiHosts is pointed at the server only after it has started, because baseUrl comes from
        // the running server.
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
        // The uid is also set by hand on the shared UserManager's login response. The assertions
        // expect 8101 as follower and owner in every server key, and tearDown puts it back to
        // null.
        UserManager.getInstance().getLoginResponse().uid = "8101";
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the host and the uid keeps one test's follows, stars
        // and login out of the next test.
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text. A node is
     * checked before its children, and children are visited in child order; null means no match.
     * contentEquals compares the characters of the CharSequence, so styled text still matches.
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

    @Test
    public void theDetailShowsTheServersNameAndFollowingIsKept() {
        // Only the nickname is seeded, because it is the value the test waits for to know that the
        // profile has loaded.
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小红");
        server.bxuser.profiles.put("9001", profile);

        ARouter.getInstance().build("/user/detail").withString("uid", "9001").navigation();
        // Under Robolectric the route's start is only recorded. The Intent is taken from the
        // application's shadow, and the activity is created from it with setup(), which runs
        // create, start and resume.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailV2Activity.class.getName(), started.getComponent().getClassName());
        UserDetailV2Activity page = Robolectric.buildActivity(UserDetailV2Activity.class, started).setup().get();

        // The follow view is tapped only after the server's name is shown, so the profile has
        // loaded before the click.
        TestEnvironment.waitFor(() -> "小红".equals(((TextView) page.findViewById(R.id.username)).getText().toString()));
        ChatFollowView follow = page.findViewById(R.id.userChatFollow);
        follow.getFollowItem().performClick();
        // idle runs what the click posted on the main looper; the follow request itself still has
        // to reach the server, hence the wait below.
        shadowOf(Looper.getMainLooper()).idle();
        // Follows are stored as follower>followee, so 8101 following 9001 is the key 8101>9001.
        TestEnvironment.waitFor(() -> server.state.follows.contains("8101>9001"));
        assertTrue(server.state.follows.contains("8101>9001"));
    }

    @Test
    public void theHeaderBadgeShowsTheAge() {
        // Gender 1 and age 25 are seeded alongside the nickname the helper waits for.
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小青");
        profile.put("gender", 1);
        profile.put("age", 25);
        server.bxuser.profiles.put("9006", profile);

        GenderAgeView badge = openDetail("9006", "小青").findViewById(R.id.age);
        TextView age = badge.findViewById(com.bx.bxui.R.id.a);
        assertEquals(View.VISIBLE, age.getVisibility());
        // The expected text is formatAge(25) from the same badge, so the check holds whatever
        // format the badge gives the seeded age.
        assertEquals(badge.formatAge(25), age.getText().toString());
    }

    @Test
    public void theSkillsRowOpensTheSkillSheet() {
        // One skill is stored under the viewed uid 9002. The count row must therefore read one
        // item, and the sheet's first row must carry this catName.
        Map<String, Object> skill = new LinkedHashMap<>();
        skill.put("catId", "7");
        skill.put("catName", "王者荣耀");
        skill.put("currentPrice", "30币/局");
        server.bxuser.skills.put("9002", new ArrayList<>(Collections.singletonList(skill)));

        ARouter.getInstance().build("/user/detail").withString("uid", "9002").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDetailV2Activity page = Robolectric.buildActivity(UserDetailV2Activity.class, started).setup().get();
        // The wait is on the count view existing at all rather than on its text, so it passes once
        // the skills section has been shown.
        TestEnvironment.waitFor(() -> page.findViewById(R.id.skillCount) != null);
        TextView count = page.findViewById(R.id.skillCount);
        assertEquals("共1个", count.getText().toString());

        ((View) count.getParent()).performClick();
        // The count's parent row takes the click. idle lets the fragment transaction that shows
        // the sheet run before the sheet is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) relies on the page's detail fragment being first in the activity's manager. The
        // sheet is a child of that fragment, found by the tag UserSkillListFragment.
        Fragment detail = page.getSupportFragmentManager().getFragments().get(0);
        UserSkillListFragment sheet = (UserSkillListFragment) detail.getChildFragmentManager().findFragmentByTag("UserSkillListFragment");
        assertEquals("王者荣耀", ((TextView) sheet.requireView().findViewById(R.id.cat_name)).getText().toString());
    }

    @Test
    public void theAvatarOpensTheGalleryAndATapClosesIt() {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小蓝");
        // The profile carries an avatar. The tap below waits until the frame has a click listener,
        // which happens after the profile has loaded.
        profile.put("avatar", "http://127.0.0.1:1/avatar.jpg");
        server.bxuser.profiles.put("9003", profile);

        ARouter.getInstance().build("/user/detail").withString("uid", "9003").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDetailV2Activity page = Robolectric.buildActivity(UserDetailV2Activity.class, started).setup().get();
        TestEnvironment.waitFor(() -> page.findViewById(R.id.userDetailAvatarFrame).hasOnClickListeners());
        page.findViewById(R.id.userDetailAvatarFrame).performClick();
        // The gallery is started from the page, so its Intent is read from the page's shadow
        // rather than from the application's.
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(NewImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());

        NewImageGalleryActivity shown = Robolectric.buildActivity(NewImageGalleryActivity.class, gallery).setup().get();
        // The pager is measured and laid out by hand at 1080 by 1920 before the looper idles, so
        // it has a size to place its page in.
        View pager = shown.findViewById(com.bx.album.R.id.view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // One avatar gives one page, so the title reads 1/1.
        assertEquals("1/1", ((TextView) shown.findViewById(com.bx.album.R.id.tv_title)).getText().toString());
        // isFinishing only shows that finish() was called; the gallery is not destroyed within the
        // test.
        shown.findViewById(com.bx.album.R.id.scale_image_view).performClick();
        assertTrue(shown.isFinishing());
    }

    /** Opens the detail page through its route, and waits for the server's name. */
    private static UserDetailV2Activity openDetail(String uid, String name) {
        ARouter.getInstance().build("/user/detail").withString("uid", uid).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDetailV2Activity page = Robolectric.buildActivity(UserDetailV2Activity.class, started).setup().get();
        // name must match the seeded nickname, or the wait cannot succeed.
        TestEnvironment.waitFor(() -> name.equals(((TextView) page.findViewById(R.id.username)).getText().toString()));
        return page;
    }

    /** Taps the toolbar's more item and returns the action row of the panel it shows. */
    private static RecyclerView openMorePanel(UserDetailV2Activity page) {
        // The detail fragment is taken as the activity's first fragment. Right item 0 of its
        // toolbar is tapped, and idle lets the panel be added as a child of that fragment.
        Fragment detail = page.getSupportFragmentManager().getFragments().get(0);
        ((LuxToolbar) detail.requireView().findViewById(R.id.toolbar)).getRightItem(0).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The loop keeps the last SharePanel found. If none is shown, panel stays null and
        // requireView throws a NullPointerException.
        SharePanel panel = null;
        for (Fragment shown : detail.getChildFragmentManager().getFragments()) {
            if (shown instanceof SharePanel) {
                panel = (SharePanel) shown;
            }
        }
        RecyclerView actions = panel.requireView().findViewById(com.velvatra.share.R.id.list_config);
        // The list is measured 1080 wide and at most 400 high, then laid out at its measured
        // height. This makes the RecyclerView create its rows, so getChildAt(position) returns
        // them; rows past that height are not laid out.
        actions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        actions.layout(0, 0, 1080, actions.getMeasuredHeight());
        return actions;
    }

    private static ShareItemBean itemAt(RecyclerView actions, int position) {
        // Reads the item from the adapter's data list rather than from a view, so channel and name
        // can be checked for any position. The cast assumes a BaseQuickAdapter.
        return (ShareItemBean) ((BaseQuickAdapter<?, ?>) actions.getAdapter()).getData().get(position);
    }

    /**
     * Seeds uid with a nickname and an accId of "acc" plus uid, and records 8101 as already
     * following it. For example, 9004 gives accId acc9004 and the follow 8101>9004, so the page
     * opens as a followed user's page.
     */
    private void followedProfile(String uid, String name) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", name);
        profile.put("accId", "acc" + uid);
        server.bxuser.profiles.put(uid, profile);
        server.state.follows.add("8101>" + uid);
    }

    @Test
    public void theMorePanelUnfollowsAfterTheConfirm() {
        followedProfile("9004", "小紫");
        RecyclerView actions = openMorePanel(openDetail("9004", "小紫"));
        // A followed user's panel starts with cancelling the follow.
        assertEquals("cancelFollow", itemAt(actions, 0).channel);
        assertEquals("取消关注", itemAt(actions, 0).name);
        // Child 0 is the row for data position 0, since the rows are laid out from the top.
        actions.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The confirm is the most recently shown dialog. The cast to BXDialog gives access to its
        // contentLayout, which is searched for the message.
        BXDialog confirm = (BXDialog) ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.contentLayout, "确定不再关注TA吗？"));
        // The builder's positive text stands on the dialog's positive button.
        assertEquals("确定", ((TextView) confirm.findViewById(com.bx.bxui.R.id.m)).getText().toString());
        // The click goes to the first view in the window that reads the positive text. The
        // unfollow is then checked only on the server, by waiting until 8101>9004 is gone.
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        TestEnvironment.waitFor(() -> !server.state.follows.contains("8101>9004"));
    }

    @Test
    public void theMorePanelStarsAFollowAndTheNextTapTakesTheStarOff() {
        followedProfile("9005", "小橙");
        UserDetailV2Activity page = openDetail("9005", "小橙");
        RecyclerView actions = openMorePanel(page);
        // On a followed user's panel, position 1 is the star row, after cancel-follow at 0.
        assertEquals("star", itemAt(actions, 1).channel);
        assertEquals("特别关注", itemAt(actions, 1).name);
        actions.getChildAt(1).performClick();
        // Stars use the same follower>followee keys, kept in the server's own stars set.
        TestEnvironment.waitFor(() -> server.bxuser.stars.contains("8101>9005"));

        // The page keeps the new state: the panel opened again takes the star off.
        TestEnvironment.waitFor(() -> page.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream().noneMatch(shown -> shown instanceof SharePanel));
        // Waiting for the first panel to leave means this search finds only the new panel. Its row
        // 1 now takes the star off, and the wait checks the server.
        openMorePanel(page).getChildAt(1).performClick();
        TestEnvironment.waitFor(() -> !server.bxuser.stars.contains("8101>9005"));
    }

    @Test
    public void theMorePanelsRemarkIsKeptByTheServer() {
        followedProfile("9006", "小青");
        UserDetailV2Activity page = openDetail("9006", "小青");
        RecyclerView actions = openMorePanel(page);
        // Position 2 carries the mark channel, whose tap starts the remark screen from the page.
        assertEquals("mark", itemAt(actions, 2).channel);
        actions.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent remark = shadowOf(page).getNextStartedActivity();
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        RemarkActivity screen = Robolectric.buildActivity(RemarkActivity.class, remark).setup().get();
        EditText input = screen.findViewById(R.id.J0);
        // The field starts out with the nickname; the edited text replaces it.
        assertEquals("小青", input.getText().toString());
        input.setText("青姐");
        screen.findViewById(R.id.h5).performClick();
        // The screen finishes after saving. Aliases are kept per owner, so 8101's map must now
        // hold 9006 mapped to 青姐.
        TestEnvironment.waitFor(screen::isFinishing);
        assertEquals("青姐", server.bxuser.aliases.get("8101").get("9006"));
    }

    @Test
    public void theAboutTabShowsTheUsersInterests() {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小白");
        // Two hobby names are seeded, so the interests list must end with two children and the
        // second must show 摄影.
        profile.put("hobbyNames", java.util.Arrays.asList("篮球", "摄影"));
        server.bxuser.profiles.put("9007", profile);

        UserDetailV2Activity page = openDetail("9007", "小白");
        // The pager is laid out by hand so it can create the about tab; interestsOf returns null
        // until that tab has a view.
        View pager = page.findViewById(R.id.userDetailViewPager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        // The wait needs both the about view to exist and both hobbies to be bound before the
        // second row is read.
        TestEnvironment.waitFor(() -> interestsOf(page) != null && interestsOf(page).getChildCount() == 2);
        assertEquals("摄影", ((TextView) interestsOf(page).getChildAt(1).findViewById(R.id.H1)).getText().toString());
    }

    private static ViewGroup interestsOf(UserDetailV2Activity page) {
        // Searches the children of the page's fragment field for an HWAboutMeFragment that already
        // has a view. It returns null otherwise, so the caller can keep polling.
        for (Fragment shown : page.fragment.getChildFragmentManager().getFragments()) {
            if (shown instanceof HWAboutMeFragment && shown.getView() != null) {
                return shown.getView().findViewById(R.id.N1);
            }
        }
        return null;
    }
}
