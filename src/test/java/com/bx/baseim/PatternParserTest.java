/*
 * Feeds JSON strings to PatternParser.parseAttachment and checks which model class comes back. The
 * patternId chooses the model, and an id without a model of its own, such as 77, falls back to
 * DefaultPatternModel. A pattern missing patternData or patternId gives null. Pattern 11 also
 * needs emojiLocalPath and a top-level type of "3".
 */
package com.bx.baseim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.bx.baseim.model.DefaultPatternModel;
import com.bx.baseim.model.PatternCustomerModel;
import com.bx.baseim.model.UIPattern11Model;
import com.bx.baseim.model.UIPattern31Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pattern messages (a team's notices among them): each pattern id parses into its model, and an unusable pattern into none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatternParserTest {

    /**
     * JSON.parseObject turns the string into the JSONObject that parseAttachment takes, on the
     * shared getInstance parser.
     */
    private static Object parse(String json) {
        return PatternParser.getInstance().parseAttachment(JSON.parseObject(json));
    }

    @Test
    public void patternIdPicksTheModel() {
        // For 31, getTextContent(false) returns the pattern's msg text unchanged.
        Object redPacket = parse("{\"msgSource\":2,\"data\":{},\"pattern\":{\"patternId\":31,\"msg\":\"红包\",\"patternData\":{\"redPacketId\":\"r1\"}}}");
        assertEquals(UIPattern31Model.class, redPacket.getClass());
        assertEquals("红包", ((UIPattern31Model) redPacket).getTextContent(false));
        assertTrue(parse("{\"pattern\":{\"patternId\":85,\"patternData\":{}}}") instanceof PatternCustomerModel);
        // 77 falls back to DefaultPatternModel rather than null.
        assertEquals(DefaultPatternModel.class, parse("{\"pattern\":{\"patternId\":77,\"patternData\":{}}}").getClass());
        assertNull(parse("{\"pattern\":{\"patternId\":31}}"));
        assertNull(parse("{\"pattern\":{\"patternData\":{}}}"));
    }

    @Test
    public void emojiWithoutItsImageIsRefused() {
        // Pattern 11 is refused with only an emojiUrl. The same local path is also refused under
        // type "21" instead of "3".
        assertNull(parse("{\"type\":\"3\",\"pattern\":{\"patternId\":11,\"patternData\":{\"emojiUrl\":\"u\"}}}"));
        assertTrue(parse("{\"type\":\"3\",\"pattern\":{\"patternId\":11,\"patternData\":{\"emojiLocalPath\":\"/e.png\"}}}") instanceof UIPattern11Model);
        assertNull(parse("{\"type\":\"21\",\"pattern\":{\"patternId\":11,\"patternData\":{\"emojiLocalPath\":\"/e.png\"}}}"));
    }
}
