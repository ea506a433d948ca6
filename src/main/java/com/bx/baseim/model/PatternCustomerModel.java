package com.bx.baseim.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A message of the customer patterns (80 to 99), as the pattern parser reads it (no member of its own is called in the build).
 */
public class PatternCustomerModel extends TypeDataPatternModel<JSONObject, JSONObject> {
}
