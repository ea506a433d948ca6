/*
 * Builds InputPanel in a plain Robolectric activity with a listener that records each submitted
 * text and returns the accept flag. Tests type into etInputContent and click flSendMessage. The
 * listener's return value decides whether the panel empties the field, so the tests flip accept to
 * check both outcomes.
 */
package com.velvatra.webcs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;
import com.velvatra.webcs.R;
import com.velvatra.webcs.common.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer service input panel: the send key hands the typed text to the page's listener and
 * empties the field once it is taken; blank text is dropped, and text the listener refuses stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputPanelTest {

    private final List<String> submitted = new ArrayList<>();
    /**
     * Returned by onMessageSubmit; true means the page took the message and the field may be
     * emptied.
     */
    private boolean accept = true;
    private InputPanel panel;
    private EditText input;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new InputPanel(activity);
        // The panel is set as the content view so its views are attached and findViewById finds
        // them.
        activity.setContentView(panel);
        // the listener is internal to the module: Java reaches it under its module-qualified name
        panel.setListener$main(new InputPanel.InputPanelListener() {
            @Override
            public boolean onMessageSubmit(String message) {
                submitted.add(message);
                return accept;
            }

            @Override
            public void onAction(int actionType, ResultCallback<Boolean> resultCallback) {
            }

            @Override
            public void onHeightChanged(int inputHeight, int fullHeight) {
            }
        });
        input = panel.findViewById(R.id.etInputContent);
    }

    private void send(String text) {
        input.setText(text);
        panel.findViewById(R.id.flSendMessage).performClick();
    }

    @Test
    public void aTypedMessageGoesToThePageAndTheFieldEmpties() {
        send("订单什么时候发货？");

        assertEquals(List.of("订单什么时候发货？"), submitted);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void blankTextIsDroppedAndRefusedTextStays() {
        send("   ");
        // Whitespace-only text never reaches the listener, and the field is still emptied.
        assertTrue(submitted.isEmpty());
        assertEquals("", input.getText().toString());

        accept = false;
        send("在吗");
        // With accept false the listener still receives the text, but the panel keeps it in the
        // field.
        assertEquals(List.of("在吗"), submitted);
        assertEquals("在吗", input.getText().toString());
    }
}
