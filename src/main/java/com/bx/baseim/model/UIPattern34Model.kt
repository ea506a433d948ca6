/*
 * Binds the generic pattern model to JSONObject and Pattern34Model, adding nothing.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject

class UIPattern34Model : TypeDataPatternModel<JSONObject, Pattern34Model>() {

}
