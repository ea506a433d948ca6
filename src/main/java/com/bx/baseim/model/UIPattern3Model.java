package com.bx.baseim.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A pattern 3 message, as the pattern parser reads it (no member of its own is called in the build).
 */
public class UIPattern3Model extends TypeDataPatternModel<JSONObject, Pattern3Model> {
}
