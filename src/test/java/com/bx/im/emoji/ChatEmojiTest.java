/*
 * Opens a P2P chat with acc7312 by its route while ImTestLogin runs a stub server for 7311, then
 * opens the emoji picker. The test collects the tags of the Entry items in the picker grid's
 * adapter and checks their exact order. It checks that the first Entry's item shows an image, then
 * clicks it. The input then holds the tag with one AlignMiddleImageSpan. After sending, the
 * LocalServer message content is the bare tag, and emojiRows counts one PureEmojiSpan in the chat
 * list.
 */
package com.bx.im.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.base.list.adapter.BXBaseAdapter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The chat's emoji picker lists the emoticons of emoji/emoji.xml; a picked one is sent as its tag and shown as its image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatEmojiTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // The local account is 7311, so the chat below goes to acc7312.
        server = ImTestLogin.start("7311");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void aPickedEmoticonIsSentAndShownAsItsImage() throws Exception {
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7312&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking R.id.D1 opens the picker, and its R.id.n1 grid fills later, so the wait below
        // checks for the view, its adapter and at least one child.
        chat.findViewById(R.id.D1).performClick();
        // the picker's page shows once its emoticons are loaded
        TestEnvironment.waitFor(() -> chat.findViewById(R.id.n1) != null
                && ((RecyclerView) chat.findViewById(R.id.n1)).getAdapter() != null
                && ((RecyclerView) chat.findViewById(R.id.n1)).getChildCount() > 0);
        RecyclerView grid = chat.findViewById(R.id.n1);
        List<Object> tags = new ArrayList<>();
        int smile = -1;
        // The data can hold items that are not Entry; only Entry items are collected, in adapter
        // order, and smile keeps the position of the first one. With data [X, Entry, Entry], where
        // X is not an Entry, smile becomes 1.
        List<Object> data = ((BXBaseAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Entry) {
                tags.add(((Entry) data.get(i)).getText());
                smile = smile < 0 ? i : smile;
            }
        }
        // The eight tags must match exactly and in order, so any reordered, added or removed
        // emoticon fails here.
        assertEquals(Arrays.asList("[/微笑]", "[/大笑]", "[/爱心]", "[/流泪]", "[/生气]", "[/点赞]", "[/疑问]", "[/再见]"), tags);
        // Looked up by adapter position; RecyclerView returns null here when that position has not
        // been laid out, so the first Entry must be among the grid's shown items.
        RecyclerView.ViewHolder item = grid.findViewHolderForAdapterPosition(smile);
        assertNotNull(((ImageView) item.itemView.findViewById(R.id.I2)).getDrawable());

        // The click puts the tag into the input as text carrying one AlignMiddleImageSpan, so the
        // input draws an image while its text stays the tag.
        item.itemView.performClick();
        EditText input = chat.findViewById(R.id.u1);
        assertEquals("[/微笑]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), AlignMiddleImageSpan.class).length);
        // The sent content is the bare tag; the image exists only as a span on the sending side.
        chat.findViewById(R.id.w4).performClick();
        TestEnvironment.waitFor(() -> LocalServer.INSTANCE.queryLastMessage("acc7312", SessionTypeEnum.P2P) != null);
        assertEquals("[/微笑]", LocalServer.INSTANCE.queryLastMessage("acc7312", SessionTypeEnum.P2P).getContent());
        RecyclerView list = chat.findViewById(R.id.z6);
        // One span in total means the sent tag is drawn as one image in the chat list.
        TestEnvironment.waitFor(() -> emojiRows(list) == 1);
    }

    /**
     * Adds up the PureEmojiSpan count of each attached row's R.id.wa body; a missing body or a
     * text that is not Spanned adds 0. Two such spans in one row would add 2, so the wait for
     * exactly 1 also rules out an extra span.
     */
    private static int emojiRows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.wa);
            if (body != null && body.getText() instanceof Spanned) {
                Spanned text = (Spanned) body.getText();
                rows += text.getSpans(0, text.length(), PureEmojiSpan.class).length;
            }
        }
        return rows;
    }
}
