package com.bx.baseim.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A user profile message (pattern 15), as the pattern parser reads it (no member of its own is called in the build).
 */
public class UserProfilePatternModel extends TypeDataPatternModel<JSONObject, JSONObject> {
}
