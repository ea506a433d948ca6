/*
 * Tests the publish page, opened through PublishMomentsManager.startPublish, against a stub
 * backend with uid 3301 logged in. open lets startPublish fire its intent at the application and
 * then builds the activity from the intent that was captured. The first test writes a real 40 by
 * 30 PNG, answers the page's album request by hand with a bundle shaped like the picker's result,
 * publishes, and checks the stored moment and the user's moments list. The second shows a float
 * view in an activity, binds it to the manager, and publishes text alone; it expects the float's
 * failure layout to appear and nothing to reach the backend.
 */
package com.ixrovio.basemoments.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrovio.basemoments.R;
import com.ixrovio.basemoments.manager.PublishMomentsManager;
import com.ixrovio.lego.widget.XxqPublishMomentsFloatView;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.personal.fragment.UserMomentsListFragment;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The page of a new moment, opened as the own page's publish button opens it: a text and a picture
 * picked in the album are published to the backend and listed among the user's moments; a moment
 * without a picture is refused, the publishing float showing the failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishImageActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        server.unibase.signIn("3301", "Ann");
        server.unibase.sessions.put("token-3301", "3301");
        AccountService.getInstance().login("3301", LoginType.Login);
    }

    @After
    public void tearDown() {
        // The singleton manager keeps a bound float view, so it is released after each test.
        PublishMomentsManager.Companion.getInstance().unbindView();
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    private PublishImageActivity open() {
        PublishMomentsManager.Companion.getInstance().startPublish(app);
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is taken and the page is built from it with the same extras.
        return Robolectric.buildActivity(PublishImageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static View cell(PublishImageActivity page, int position) {
        RecyclerView grid = page.findViewById(R.id.rvPublishImage);
        // An unlaid-out RecyclerView has no view holders, so findViewHolderForAdapterPosition
        // would return null; measuring and laying out at 1080 by 1920 creates them first.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTextAndAPickedPictureArePublishedAndListed() throws Exception {
        File photo = new File(app.getCacheDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A decodable bitmap is written, 40 by 30, matching the width and height set on the
            // album item below.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PublishImageActivity page = open();
        ((EditText) page.findViewById(R.id.etPublishContent)).setText("sunny walk");
        // With nothing picked, cell 0 starts the album picker, as the next assertion on the
        // started intent checks.
        cell(page, 0).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());

        // the album answers with the picked picture
        AlbumItem picked = new AlbumItem();
        picked.setPath(photo.getPath());
        picked.width = 40;
        picked.height = 30;
        ArrayList<AlbumItem> selection = new ArrayList<>();
        selection.add(picked);
        Bundle result = new Bundle();
        // The result is built under the keys and request code the page reads and is delivered
        // through receiveResult as if the picker had finished.
        result.putParcelableArrayList("state_selection", selection);
        shadowOf(page).receiveResult(pick, 121, new Intent().putExtra("extra_result_bundle", result));
        // The first cell now shows the picked picture's image view.
        assertEquals(View.VISIBLE, cell(page, 0).findViewById(R.id.ivUploadImage).getVisibility());
        page.findViewById(R.id.tvPublish).performClick();
        // Publishing finishes the page at once, while the manager carries on uploading, so the
        // backend is polled afterwards.
        assertTrue(page.isFinishing());

        TestEnvironment.waitFor(() -> !server.uniapp.moments.isEmpty());
        JsonObject moment = server.uniapp.moments.get(0);
        assertEquals("sunny walk", moment.get("description").getAsString());
        // The moment's JSON is passed as the failure message, so a mismatch prints what was
        // stored.
        assertTrue(moment.toString(), moment.getAsJsonArray("imgsInfo").get(0).getAsJsonObject().get("img").getAsString()
                .startsWith(server.baseUrl() + "/files/"));

        FragmentActivity own = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserMomentsListFragment moments = UserMomentsListFragment.newInstance("3301", "user_moments_type");
        own.getSupportFragmentManager().beginTransaction().add(android.R.id.content, moments).commitNow();
        RecyclerView list = moments.requireView().findViewById(com.ixrovio.usercenter.R.id.rlvPathList);
        // The own moments list loads asynchronously; shows searches its whole view tree for the
        // text.
        TestEnvironment.waitFor(() -> shows(list, "sunny walk"));
    }

    @Test
    public void aMomentWithoutAPictureIsRefused() {
        FragmentActivity own = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XxqPublishMomentsFloatView publishing = new XxqPublishMomentsFloatView(own, Robolectric.buildAttributeSet().build());
        own.setContentView(publishing);
        // The float is placed in an activity and given that activity as its life owner before it
        // is bound to the manager.
        publishing.setLifeOwner(own);
        PublishMomentsManager.Companion.getInstance().bindView(publishing);

        PublishImageActivity page = open();
        ((EditText) page.findViewById(R.id.etPublishContent)).setText("no picture");
        page.findViewById(R.id.tvPublish).performClick();

        // The failure view becoming visible marks the refusal; the empty moments list then shows
        // that no create request reached the backend.
        TestEnvironment.waitFor(() -> publishing.findViewById(R.id.clPublishFail).getVisibility() == View.VISIBLE);
        assertTrue(server.uniapp.moments.isEmpty());
    }

    private static boolean shows(View view, String text) {
        // A TextView matches only when isShown is true, meaning it and all its ancestors are
        // visible and attached, so hidden copies of the text do not count.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            // Depth-first over the children, stopping at the first match.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
