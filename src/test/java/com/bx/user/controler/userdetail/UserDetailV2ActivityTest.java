package com.bx.user.controler.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.album.ui.preview.NewImageGalleryActivity;
import com.bx.bxui.widget.ChatFollowView;
import com.bx.repository.UserManager;
import com.bx.user.R;
import com.bx.user.controler.userdetail.activity.UserDetailV2Activity;
import com.bx.user.controler.userdetail.fragment.UserSkillListFragment;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** Another user's detail page, opened through its route: the server's name, following them, their skill sheet, the avatar's gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDetailV2ActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        CommonModule.init(RuntimeEnvironment.getApplication(), false);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8101", LoginType.Login);
        UserManager.getInstance().getLoginResponse().uid = "8101";
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
        UserManager.getInstance().getLoginResponse().uid = null;
    }

    @Test
    public void theDetailShowsTheServersNameAndFollowingIsKept() {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小红");
        server.bxuser.profiles.put("9001", profile);

        ARouter.getInstance().build("/user/detail").withString("uid", "9001").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailV2Activity.class.getName(), started.getComponent().getClassName());
        UserDetailV2Activity page = Robolectric.buildActivity(UserDetailV2Activity.class, started).setup().get();

        TestEnvironment.waitFor(() -> "小红".equals(((TextView) page.findViewById(R.id.username)).getText().toString()));
        ChatFollowView follow = page.findViewById(R.id.userChatFollow);
        follow.getFollowItem().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestEnvironment.waitFor(() -> server.state.follows.contains("8101>9001"));
        assertTrue(server.state.follows.contains("8101>9001"));
    }

    @Test
    public void theSkillsRowOpensTheSkillSheet() {
        Map<String, Object> skill = new LinkedHashMap<>();
        skill.put("catId", "7");
        skill.put("catName", "王者荣耀");
        skill.put("currentPrice", "30币/局");
        server.bxuser.skills.put("9002", new ArrayList<>(Collections.singletonList(skill)));

        ARouter.getInstance().build("/user/detail").withString("uid", "9002").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDetailV2Activity page = Robolectric.buildActivity(UserDetailV2Activity.class, started).setup().get();
        TestEnvironment.waitFor(() -> page.findViewById(R.id.skillCount) != null);
        TextView count = page.findViewById(R.id.skillCount);
        assertEquals("共1个", count.getText().toString());

        ((View) count.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = page.getSupportFragmentManager().getFragments().get(0);
        UserSkillListFragment sheet = (UserSkillListFragment) detail.getChildFragmentManager().findFragmentByTag("UserSkillListFragment");
        assertEquals("王者荣耀", ((TextView) sheet.requireView().findViewById(R.id.cat_name)).getText().toString());
    }

    @Test
    public void theAvatarOpensTheGalleryAndATapClosesIt() {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("nickname", "小蓝");
        profile.put("avatar", "http://127.0.0.1:1/avatar.jpg");
        server.bxuser.profiles.put("9003", profile);

        ARouter.getInstance().build("/user/detail").withString("uid", "9003").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserDetailV2Activity page = Robolectric.buildActivity(UserDetailV2Activity.class, started).setup().get();
        TestEnvironment.waitFor(() -> page.findViewById(R.id.userDetailAvatarFrame).hasOnClickListeners());
        page.findViewById(R.id.userDetailAvatarFrame).performClick();
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(NewImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());

        NewImageGalleryActivity shown = Robolectric.buildActivity(NewImageGalleryActivity.class, gallery).setup().get();
        View pager = shown.findViewById(com.bx.album.R.id.view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", ((TextView) shown.findViewById(com.bx.album.R.id.tv_title)).getText().toString());
        shown.findViewById(com.bx.album.R.id.scale_image_view).performClick();
        assertTrue(shown.isFinishing());
    }
}
