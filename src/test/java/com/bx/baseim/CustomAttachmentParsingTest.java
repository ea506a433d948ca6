/*
 * Runs CropCustomAttachParser over every entry of the TypeParser and PatternParser registries, so
 * a newly registered class is covered without changing the test. Each type is round-tripped: a
 * fresh instance's JSON must parse back to the same class, and the parsed object's JSON must stay
 * the same when parsed again. Patterns are wrapped in type 1 JSON with an empty patternData. A
 * third test fixes what happens to the unregistered type 9999, which depends on the sender and on
 * the data it carries.
 */
package com.bx.baseim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.extension.session.DefaultCustomAttachment;
import com.bx.baseim.model.PatternCustomerModel;
import com.bx.baseim.model.TypeDataPatternModel;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Parsing every custom attachment the IM module registers, as the IM layer hands their JSON to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomAttachmentParsingTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own parser.
     */
    private final CropCustomAttachParser parser = new CropCustomAttachParser();

    @Test
    public void everyRegisteredTypeParsesBackFromItsOwnJson() throws Exception {
        // keyAt and valueAt walk every registered pair in index order.
        for (int i = 0; i < TypeParser.typeClasses.size(); i++) {
            int type = TypeParser.typeClasses.keyAt(i);
            Class<? extends CustomAttachment> cls = TypeParser.typeClasses.valueAt(i);
            if (cls == DefaultCustomAttachment.class) {
                continue; // the fallback of types the app doesn't handle: it carries no data of its own
            }
            // newInstance needs an accessible no-argument constructor on each registered class.
            CustomAttachment sent = cls.newInstance();
            // The sender stranger is used so that no sender-based fallback can make a parse
            // succeed, as the third test shows for unknown types.
            MsgAttachment parsed = parser.parse("stranger", sent.toJson(false));
            assertNotNull("type " + type, parsed);
            assertSame("type " + type, cls, parsed.getClass());
            // a parsed attachment may fill what the sent one left out (a card's empty icon list): its own JSON parses back
            String json = parsed.toJson(false);
            // The second parse is compared with the first, not with the sent JSON. Parsing may add
            // defaults once, as long as it adds nothing on the next pass.
            assertEquals("type " + type, json, parser.parse("stranger", json).toJson(false));
        }
    }

    @Test
    public void everyRegisteredPatternParsesToItsModel() {
        for (int i = 0; i < PatternParser.patternClasses.size(); i++) {
            int patternId = PatternParser.patternClasses.keyAt(i);
            MsgAttachment parsed = parser.parse("stranger", pattern(patternId));
            assertNotNull("pattern " + patternId, parsed);
            assertSame("pattern " + patternId, PatternParser.patternClasses.valueAt(i), parsed.getClass());
        }
        // Beyond the registry walk, id 85 must parse to PatternCustomerModel.
        assertSame(PatternCustomerModel.class, parser.parse("stranger", pattern(85)).getClass());
    }

    @Test
    public void anUnknownTypeIsKeptOnlyFromAnOfficialAccountOrWithItsSender() {
        // 9999 is not registered. From 110_110000003 it becomes a DefaultCustomAttachment with
        // only a msg, but from stranger it is dropped unless its data has a name and an avatar.
        // Text that is not JSON gives null rather than an exception.
        String unknown = "{\"type\":9999,\"data\":{\"msg\":\"hello\"}}";
        assertSame(DefaultCustomAttachment.class, parser.parse("110_110000003", unknown).getClass());
        assertNull(parser.parse("stranger", unknown));
        String named = "{\"type\":9999,\"data\":{\"name\":\"Ann\",\"avatar\":\"a.png\"}}";
        assertSame(DefaultCustomAttachment.class, parser.parse("stranger", named).getClass());
        assertNull(parser.parse("stranger", "not json"));
    }

    /**
     * Builds {type:"1", pattern:{patternId, patternData:{}}} with fastjson. The type is the string
     * "1", not a number.
     */
    private static String pattern(int patternId) {
        JSONObject pattern = new JSONObject();
        pattern.put("patternId", patternId);
        pattern.put("patternData", new JSONObject());
        JSONObject json = new JSONObject();
        json.put("type", "1");
        json.put("pattern", pattern);
        return json.toJSONString();
    }
}
