package com.elralix.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The JSON rules the net layer's requests and answers rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilTest {

    @Test
    public void toJsonAndBackKeepsTheValues() {
        String json = JsonUtil.toJson(Collections.singletonMap("name", "a<b"));
        assertEquals("{\"name\":\"a<b\"}", json);
        Map<?, ?> map = JsonUtil.fromJson(json, Map.class);
        assertEquals("a<b", map.get("name"));
        assertEquals("", JsonUtil.toJson(null));
    }

    @Test
    public void malformedJsonGivesNullEmptyOrTheDefault() {
        assertNull(JsonUtil.fromJson("{not json", Map.class));
        assertEquals(0, JsonUtil.getJsonObject("{not json").length());
        assertEquals("fallback", JsonUtil.getValue("{\"a\":1}", "b", "fallback"));
        assertEquals(Integer.valueOf(1), JsonUtil.getValue("{\"a\":1}", "a", 0));
    }
}
