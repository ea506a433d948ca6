/*
 * Drives the voice preview screen end to end under Robolectric against a stub server. setUp
 * prepares the app, points the API hosts at a fresh server and logs in account "8102", and
 * tearDown stops that server. The first test routes to "/voice/preview", enters a title, returns a
 * picked cover to the screen, chooses a timbre in the sheet and checks the work the server stored.
 * The second test registers a fake three-second recording and checks which list row plays after
 * 2.5 seconds of main-looper time. timbreSheet finds the timbre sheet among the activity's
 * fragments.
 */
package com.cyralio.publish.preview;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.repository.model.publish.Sentence;
import com.bx.core.utils.FastClickLimitUtil;
import com.cyralio.publish.R;
import com.cyralio.publish.model.FlashResult;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.fileupload.repository.model.UploadResult;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stubserver.StubServer;

/** The voice preview, opened through its route: a title and a picked cover are published under a timbre, and the work lands in one's works. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PublishPreviewActivityTest {

    /**
     * A new server is started for each test; the first test reads the stored works from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        // The server must be running before its baseUrl can be handed to ApiHosts on the next
        // line.
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // "8102" is the key under which the first test later looks up the stored audios.
        AccountService.getInstance().login("8102", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        // The host is cleared after each test, so no later test is pointed at the stopped server.
        ApiHosts.set(null);
    }

    @Test
    public void aTitledVoiceWithACoverIsPublished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UploadResult audio = new UploadResult();
        audio.fileKey = "bxUser/take.aac";
        audio.remoteFileSize = 4096;
        // Under Robolectric, navigation only records the started intent. The test takes that
        // intent from the shadow application and builds the activity with it, so the freeMode and
        // data extras reach the screen.
        ARouter.getInstance().build("/voice/preview")
                .withBoolean("freeMode", true)
                .withSerializable("data", new FlashResult(8000, true, new ArrayList<>(), 50, audio))
                .navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        PublishPreviewActivity page = Robolectric.buildActivity(PublishPreviewActivity.class, started).setup().get();
        View next = page.findViewById(R.id.a);
        // With no title and no cover yet, the next button starts out disabled.
        assertFalse(next.isEnabled());

        ((EditText) page.findViewById(R.id.f)).setText("晚安");
        // lastClickTime is a static field on FastClickLimitUtil. The test zeroes it before every
        // performClick in these tests.
        FastClickLimitUtil.lastClickTime = 0;
        page.findViewById(R.id.n).performClick();
        // The picker is started after the click, so the test polls until an intent appears.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // A real four-byte file is written so that the picked path points at something on disk.
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        AlbumItem picked = new AlbumItem();
        picked.setPath(cover.getAbsolutePath());
        ArrayList<AlbumItem> result = new ArrayList<>();
        result.add(picked);
        // The picked AlbumItem is handed back under "extra_result_bundle", as if the image picker
        // had returned it.
        shadowOf(page).receiveResult(pick, 121, new Intent().putParcelableArrayListExtra("extra_result_bundle", result));
        // The test waits for the next button to be enabled now that both the title and the cover
        // are set.
        waitFor(next::isEnabled);

        FastClickLimitUtil.lastClickTime = 0;
        next.performClick();
        // The sheet is a fragment added later. The wait checks that the fragment is found and that
        // its rootView exists before either is used.
        waitFor(() -> timbreSheet(page) != null && timbreSheet(page).rootView != null);
        PublishTimbreTypeDialog sheet = timbreSheet(page);
        RecyclerView timbres = sheet.rootView.findViewById(R.id.u);
        // A RecyclerView creates no child views until it is measured and laid out. A fixed
        // 1080-wide exact pass is run so that getChildAt(1) exists.
        timbres.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        timbres.layout(0, 0, 1080, timbres.getMeasuredHeight());
        // The second row is picked; the stored work's timbre is later expected to be "少年音".
        timbres.getChildAt(1).performClick();
        // Idling the looper runs what the row click posted before next is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        FastClickLimitUtil.lastClickTime = 0;
        sheet.rootView.findViewById(R.id.a).performClick();
        // The screen finishing marks the end of the publish round trip.
        waitFor(page::isFinishing);

        // The first audio stored for account 8102.
        Map<String, Object> work = server.bxuser.audios.get("8102").get(0);
        assertEquals("晚安", work.get("name"));
        assertEquals("bxUser/take.aac", work.get("url"));
        assertEquals("少年音", work.get("timbre"));
        // Only a non-empty cover imageUrl is required, not a particular value.
        assertTrue(((Map<?, ?>) work.get("coverImage")).get("imageUrl").toString().length() > 0);
    }

    @Test
    public void theRecordingPlaysFromTheStartWhenThePreviewOpens() {
        Application app = RuntimeEnvironment.getApplication();
        String take = new File(app.getCacheDir(), "take.aac").getAbsolutePath();
        // ShadowMediaPlayer needs media info registered for the path before it can play it.
        // MediaInfo(3000, 0) gives a duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(3000, 0));
        UploadResult audio = new UploadResult();
        audio.localPath = take;
        ArrayList<Sentence> sentences = new ArrayList<>(Arrays.asList(new Sentence("早安", 0, 1000, 0),
                new Sentence("午安", 1000, 2000, 0), new Sentence("晚安", 2000, 3000, 0)));
        ARouter.getInstance().build("/voice/preview")
                .withSerializable("data", new FlashResult(3000, true, sentences, 50, audio))
                .navigation();
        PublishPreviewActivity page = Robolectric.buildActivity(PublishPreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // two and a half seconds in, the third sentence plays (after the list's two blank rows)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // The expected position counts the two blank rows ahead of the sentences. The third
        // sentence (index 2) therefore sits at 2 + 2 = 4.
        assertEquals(4, page.getAdapter().getCurrentPosition());
    }

    /**
     * Returns null until the sheet has been added, which is why the wait above checks for null
     * first.
     */
    private static PublishTimbreTypeDialog timbreSheet(PublishPreviewActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PublishTimbreTypeDialog) {
                return (PublishTimbreTypeDialog) fragment;
            }
        }
        return null;
    }
}
