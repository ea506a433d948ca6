/*
 * Logs 7211 into the IM through ImTestLogin against a stub server, sends one order card to session
 * acc7212, and waits until the history shows it. It then asks MsgDataService for the message of
 * order order88, passing code 8052. After the answer, the stored card's msg and its single button
 * must both read the im_order_status_button_name string. orderCard builds the card through
 * CropCustomAttachParser. history reads the session through loadHistoryMessages and blocks until a
 * callback fires.
 */
package com.bx.baseim.msgdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.IMMessageHelper;
import com.bx.baseim.CropCustomAttachParser;
import com.bx.baseim.model.UIPattern19Model;
import com.bx.im.ImTestLogin;
import com.bx.im.data.MsgDataDBImpl;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.sdk.HermesSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * The message-data service: reached at its route (/message/DBData), it finds a session's order
 * card by its order id and, for the order's "handled" code, stores the card with its one status
 * button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgDataServiceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // ImTestLogin.start returns the stub server for tearDown to stop. The test relies on being
        // logged in as 7211 when it sends.
        server = ImTestLogin.start("7211");
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void anOrderCardIsFoundByItsOrderAndStoredHandled() {
        // Checks that the service is backed by MsgDataDBImpl before the query relies on it.
        assertTrue(MsgDataService.getInstance().dbService instanceof MsgDataDBImpl);

        // A P2P attachment message to acc7212 carrying the order card for order88, with the one
        // button and the msg text set by orderCard.
        IMessage card = HermesSDK.INSTANCE.getMessageManager().getMessageBuilder()
                .createAttachmentMessage(SessionTypeEnum.P2P.getValue(), "acc7212", orderCard("order88"));
        IMMessageHelper.sendMessage(card);
        // Waits for the send to reach the history so the query below can find the card. Exactly
        // one message means no earlier card sits in the session.
        TestEnvironment.waitFor(() -> history("acc7212").size() == 1);

        AtomicReference<IMessage> found = new AtomicReference<>();
        // order88 locates the card, and 8052 is the code passed with it. onError is empty, so a
        // failed query leaves found null and waitFor keeps polling.
        MsgDataService.getInstance().queryMessage("acc7212", "order88", "8052", new ICallback<IMessage>() {
            @Override
            public void onSuccess(IMessage data) {
                found.set(data);
            }

            @Override
            public void onError(@NonNull HermesException error) {
            }
        });
        TestEnvironment.waitFor(() -> found.get() != null);

        // The expected text comes from the app's string resource, so the checks do not depend on
        // its wording.
        String handled = RuntimeEnvironment.getApplication().getString(com.belvilio.gudu.R.string.im_order_status_button_name);
        // the handled card is stored on the database thread, after the answer
        TestEnvironment.waitFor(() -> handled.equals(((UIPattern19Model) history("acc7212").get(0).getAttachment()).pattern.msg));
        // Once the text matches, the history is read again so the remaining checks run on one
        // snapshot.
        List<IMessage> stored = history("acc7212");
        // Still one message: the handled card is stored in place of the original, not as a second
        // message.
        assertEquals(1, stored.size());
        UIPattern19Model attachment = (UIPattern19Model) stored.get(0).getAttachment();
        assertNotNull(attachment);
        assertEquals("order88", attachment.getReferenceOrderId());
        assertEquals(handled, attachment.pattern.msg);
        // The card's original button is replaced by a single button named with the handled text.
        assertEquals(1, attachment.pattern.patternData.buttons.size());
        assertEquals(handled, attachment.pattern.patternData.buttons.get(0).name);
    }

    /**
     * Builds the card JSON: type "1", a pattern with id 19, a title, one button and a msg, plus
     * data.referenceOrderId. The cast fails at once if the parser returns another class.
     */
    private static UIPattern19Model orderCard(String orderId) {
        JSONObject button = new JSONObject();
        button.put("name", "接单");
        JSONArray buttons = new JSONArray();
        buttons.add(button);
        JSONObject patternData = new JSONObject();
        patternData.put("title", "订单");
        patternData.put("buttons", buttons);
        JSONObject pattern = new JSONObject();
        pattern.put("patternId", 19);
        pattern.put("patternData", patternData);
        pattern.put("msg", "新订单");
        JSONObject data = new JSONObject();
        data.put("referenceOrderId", orderId);
        JSONObject json = new JSONObject();
        json.put("type", "1");
        json.put("pattern", pattern);
        json.put("data", data);
        return (UIPattern19Model) new CropCustomAttachParser().parse("acc7212", json.toJSONString());
    }

    /**
     * Loads the session's history. Both callbacks set done, so an error returns an empty list
     * instead of leaving waitFor polling.
     */
    private static List<IMessage> history(String sessionId) {
        List<IMessage> messages = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        HermesSDK.INSTANCE.getMessageManager().loadHistoryMessages(0, sessionId, 0, 100, new ICallback<List<IMessage>>() {
            @Override
            public void onSuccess(List<IMessage> data) {
                messages.addAll(data);
                done.set(true);
            }

            @Override
            public void onError(@NonNull HermesException error) {
                done.set(true);
            }
        });
        TestEnvironment.waitFor(done::get);
        return messages;
    }
}
