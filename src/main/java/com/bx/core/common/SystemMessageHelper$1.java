/*
 * Gson TypeToken that captures PlayOrderModel as a type for parsing.
 */
package com.bx.core.common;

import com.bx.repository.model.wywk.PlayOrderModel;
import com.google.gson.reflect.TypeToken;

public final class SystemMessageHelper$1 extends TypeToken<PlayOrderModel> {
}
