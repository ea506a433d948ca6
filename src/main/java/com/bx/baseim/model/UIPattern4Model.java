package com.bx.baseim.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A pattern 4 message, as the pattern parser reads it (no member of its own is called in the build).
 */
public class UIPattern4Model extends TypeDataPatternModel<JSONObject, Pattern4Model> {
}
