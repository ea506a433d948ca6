/*
 * The stub server holds a play-with room with the viewer on seat 2. The test enters the room,
 * waits for the seat's view in the PlayWithPanelView and clicks it. It then clicks a text row in
 * the ManageMicOperationDialog list and another in the VoiceBeautifyPanel list. Finally it cancels
 * the panel and checks that LivePreference kept MODEL_1's voice type. The helpers lay out a
 * dialog's list and search its rows for text.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.baselive.LivePreference;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation.ManageMicOperationDialog;
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation.VoiceBeautifyPanel;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.sona.data.entity.VoiceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A play-with room's seats over the room: the viewer's own seat opens their mic operations, whose voice
 * beautify keeps the voice chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayWithSeatRoomTest {

    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void theViewersSeatOpensTheirMicOperationsAndVoiceBeautify() {
        entry.server.liveroom2.addPlayWithRoom("10001", "王者荣耀", 4);
        entry.server.liveroom2.takeSeat("10001", 2, LiveRoomEntry.UID, "Ann");
        entry.enter("10001");
        // Seats are found by a tag holding the seat number as a string, and must be on screen
        // before they are clicked.
        TestEnvironment.waitForFrames(() -> seat("2") != null && seat("2").isShown());

        seat("2").performClick();
        // Each dialog is polled until its list has a laid-out row showing the wanted text, because
        // dialogs and rows appear over later frames.
        TestEnvironment.waitForFrames(() -> row(entry.fragment(ManageMicOperationDialog.class), R.id.rvMicOperation, "声音美化") != null);
        row(entry.fragment(ManageMicOperationDialog.class), R.id.rvMicOperation, "声音美化").performClick();
        TestEnvironment.waitForFrames(() -> row(entry.fragment(VoiceBeautifyPanel.class), R.id.rvVoice, "模式一") != null);
        row(entry.fragment(VoiceBeautifyPanel.class), R.id.rvVoice, "模式一").performClick();
        // Closing the panel keeps the voice last tried.
        entry.fragment(VoiceBeautifyPanel.class).requireDialog().cancel();

        // cancel dismisses over later frames, so the preference is read only after the panel's
        // fragment is gone.
        TestEnvironment.waitForFrames(() -> entry.fragment(VoiceBeautifyPanel.class) == null);
        // The preference holds the type as a float, compared with a delta of 0, so it must match
        // exactly.
        assertEquals((float) VoiceType.MODEL_1.getType(), LivePreference.getInstance().getVoiceBeautifyType(), 0f);
    }

    private View seat(String seatId) {
        PlayWithPanelView panel = entry.view(PlayWithPanelView.class);
        // Null until the panel view exists, which keeps the wait polling. findViewWithTag compares
        // with equals, so the string "2" must match a String tag.
        return panel == null ? null : panel.findViewWithTag(seatId);
    }

    /** The row of a dialog's list, laid out, that shows the text, or null. */
    private static View row(Fragment dialog, int listId, String text) {
        if (dialog == null) {
            return null;
        }
        RecyclerView list = dialog.requireView().findViewById(listId);
        // A RecyclerView creates rows only once measured and laid out, so each call forces a 1080
        // by 1200 pass. Rows bound after an earlier poll are picked up on the next one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        // Only attached children are searched: a row laid out beyond the 1200 px height isn't
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search. A TextView matches only when its whole text equals the wanted text;
     * contentEquals also accepts styled text. A ViewGroup matches when any descendant does, and
     * any other view never matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
