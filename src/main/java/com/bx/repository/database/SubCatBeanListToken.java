/*
 * A named TypeToken whose getType() gives Gson the full List<SubCatBean> type.
 */
package com.bx.repository.database;

import com.bx.repository.model.category.SubCatBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SubCatBeanListToken extends TypeToken<List<SubCatBean>> {
}
