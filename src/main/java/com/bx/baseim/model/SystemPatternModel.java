package com.bx.baseim.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A system notice message (patterns 10 and 12), as the pattern parser reads it (no member of its own is called in the build).
 */
public class SystemPatternModel extends TypeDataPatternModel<JSONObject, JSONObject> {
}
