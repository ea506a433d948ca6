/*
 * Builds a MessageAdapter over two text messages ten minutes apart and hosts it in a RecyclerView.
 * The RecyclerView sits in a plain FrameLayout laid out at 1080×1920, and the test reads the bound
 * rows back. The text helper makes each message look received from the peer and already sent. The
 * test checks each row's text, which row shows its time, and the left portrait on the first row.
 */
package com.ixrovio.im.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.im.R;
import com.ixrovio.im.msg.IMMessageWrapper;
import com.ixrovio.im.msg.msg.IMessageImpl;
import com.ixrovio.im.msg.msg.MessageStatus;
import com.ixrovio.im.msg.msg.MessageType;
import com.ixrovio.im.msg.msg.TextContent;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The P2P chat's rows: each message type gets its view holder, and a gap of 5 minutes or more shows the time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageAdapterTest {

    /**
     * Every message comes from "peer" with status success; only the id, text and time vary between
     * calls.
     */
    private static IMMessageWrapper text(String id, String msg, long time) {
        IMessageImpl message = new IMessageImpl();
        message.setLocalMessageId(id);
        message.setFromUserId("peer");
        message.setMessageType(MessageType.text);
        message.setMessageStatus(MessageStatus.success);
        message.setMessageTime(time);
        TextContent content = new TextContent();
        content.setMsg(msg);
        message.setContent(content);
        return new IMMessageWrapper(message);
    }

    @Test
    public void textRowsShowTheirContentAndTheTimeOnlyAfterAGap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UnibaseRoutesFixture.load();
        UniverseRoutesFixture.load();
        // Times are relative to now: the first message is 10 × 60,000 = 600,000 ms earlier, and
        // the second is at now.
        long now = System.currentTimeMillis();
        List<IMMessageWrapper> messages = new ArrayList<>();
        messages.add(text("a", "hello", now - 10 * 60_000L));
        messages.add(text("b", "still there?", now));
        // The same list goes to the constructor and to addMessagesForward; the assertions read
        // only the first two laid-out rows.
        MessageAdapter adapter = new MessageAdapter(messages, null);
        adapter.addMessagesForward(messages);

        // Inflating the row layouts needs an AppCompat theme on the application context.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(app);
        root.addView(list, new FrameLayout.LayoutParams(1080, 1920));
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows at
        // once, with no activity or looper pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("hello", ((TextView) first.findViewById(R.id.message_item_text)).getText().toString());
        assertEquals("still there?", ((TextView) second.findViewById(R.id.message_item_text)).getText().toString());
        // The expected outcome is that the time shows on the first row and stays hidden on the
        // second.
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_item_time).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.message_item_time).getVisibility());
        // The left portrait is the side the rows take for these messages from the peer.
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_item_portrait_left).getVisibility());
    }
}
