/*
 * Opens a P2P chat as user 7301, then briefly logs the local IM server in as the peer to send a
 * custom gift card message into that chat. Once the row with the start button appears, the link
 * action on that button is fired. The stub backend must record that 7301 started card1's service,
 * and the row must swap the button for a countdown view.
 */
package com.bx.im.giftcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.im.ImTestLogin;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.bx.jrich.JRichTextView;
import com.bx.jrich.LinkActionSpan;
import com.netease.nimlib.LocalServer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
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

import stubserver.StubServer;

/** A gift card notice in a P2P chat: its start button starts the card's service on the backend, and the row then counts down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftCardServiceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = ImTestLogin.start("7301");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void theCardsStartButtonStartsItsService() throws Exception {
        server.state.imAccounts.put("7302", "acc7302");
        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);

        // The button is itself JSON carried as a string inside the notice's buttons array. That is
        // why the escaping is doubled: one level for Java, one for the outer JSON string.
        String button = "{\\\"richtextlist\\\":[{\\\"type\\\":0,\\\"text\\\":\\\"开始服务\\\",\\\"linkaction\\\":\\\"giftCardStartService\\\"}]}";
        String notice = "{\"msgSource\":2,\"data\":{\"giftId\":\"card1\",\"status\":0,\"type\":\"1034\"},"
                + "\"pattern\":{\"patternId\":23,\"patternData\":{\"title\":\"礼物卡\",\"content\":\"对方送你一张礼物卡\",\"buttons\":[\"" + button + "\"]}}}";
        // The attachment's single method returns the fixed notice text whatever argument it gets.
        MsgAttachment card = send -> notice;
        // Logging the local server in as acc7302 makes the message arrive as sent by the peer.
        // Logging back in as acc7301 restores the account the open chat belongs to.
        LocalServer.INSTANCE.logout();
        LocalServer.INSTANCE.login(new LoginInfo("acc7302", "token7302"));
        LocalServer.INSTANCE.sendMessage(MessageBuilder.createCustomMessage("acc7301", SessionTypeEnum.P2P, card), false);
        LocalServer.INSTANCE.logout();
        LocalServer.INSTANCE.login(new LoginInfo("acc7301", "token7301"));

        RecyclerView list = chat.findViewById(R.id.z6);
        TestEnvironment.waitFor(() -> startButton(list) != null);
        JRichTextView start = startButton(list);
        Spanned text = (Spanned) start.getText();
        // The first LinkActionSpan's onClick is called directly, firing the action the button text
        // carries.
        text.getSpans(0, text.length(), LinkActionSpan.class)[0].onClick(start);

        TestEnvironment.waitFor(() -> server.bxchat.giftCardServices.containsKey("card1"));
        assertEquals("7301", server.bxchat.giftCardServices.get("card1"));
        // Starting the service must also re-render the row, leaving no start button and a visible
        // countdown.
        TestEnvironment.waitFor(() -> startButton(list) == null && countDown(list) != null);
    }

    /**
     * Scans only the rows currently laid out and returns the first visible v7 whose text holds the
     * start label. Returning null lets waitFor keep polling.
     */
    private static JRichTextView startButton(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            JRichTextView button = list.getChildAt(i).findViewById(R.id.v7);
            if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().contains("开始服务")) {
                return button;
            }
        }
        return null;
    }

    /**
     * Same scan, returning the first visible W7 view.
     */
    private static View countDown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View timer = list.getChildAt(i).findViewById(R.id.W7);
            if (timer != null && timer.getVisibility() == View.VISIBLE) {
                return timer;
            }
        }
        return null;
    }
}
