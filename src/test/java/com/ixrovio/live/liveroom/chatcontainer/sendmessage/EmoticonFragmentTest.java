/*
 * Installs a tap collector as the emoticon click listener on the ChatMsgListenerManager singleton,
 * then hosts an EmoticonFragment with two emoticons in a visible FragmentActivity. It checks the
 * grid's span count, the second cell's label, and that tapping the cell hands that emoticon to the
 * listener. The listener lives on a singleton, so tearDown clears it after every test.
 */
package com.ixrovio.live.liveroom.chatcontainer.sendmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.ChatMsgListenerManager;
import com.ixrovio.live.pages.api.bean.res.EmoticonsInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A page of the room's emoticons: five a row in portrait, and a tapped one goes to the chat's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmoticonFragmentTest {

    @After
    public void tearDown() {
        // Without this reset, the singleton would keep a reference to this test's list and pass it
        // into later tests.
        ChatMsgListenerManager.INSTANCE.setEmoticonItemClickListener(null);
    }

    @Test
    public void aTappedEmoticonReachesTheChatListener() {
        List<EmoticonsInfo> tapped = new ArrayList<>();
        ChatMsgListenerManager.INSTANCE.setEmoticonItemClickListener(tapped::add);
        ArrayList<EmoticonsInfo> emoticons = new ArrayList<>();
        emoticons.add(new EmoticonsInfo("1", "大笑", null, "[大笑]", null, null));
        emoticons.add(new EmoticonsInfo("2", "鼓掌", null, "[鼓掌]", null, null));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // Passing false is the case under test; the span count asserted below is checked only for
        // this value.
        EmoticonFragment fragment = EmoticonFragment.Companion.newInstance(emoticons, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The commitNow above runs the transaction, and idling the main looper runs anything it
        // posted before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.requireView().findViewById(R.id.rlvEmotions);
        assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // A RecyclerView creates its child views only during layout, so the list is measured and
        // laid out at 1080x1920 by hand; without this, getChildAt(1) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child index 1 is the second emoticon, because both items sit on the first row of five.
        View second = list.getChildAt(1);
        assertEquals("鼓掌", ((TextView) second.findViewById(R.id.tvEmotionName)).getText().toString());
        second.performClick();
        assertEquals(1, tapped.size());
        // The listener receives the EmoticonsInfo object itself, here the one built with id "2".
        assertEquals("2", tapped.get(0).getEmoticonId());
    }
}
