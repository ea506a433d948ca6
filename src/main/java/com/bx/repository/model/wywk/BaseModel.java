/*
 * Base for serializable models that carry a custom icon and text, with a static parser that turns
 * JSON into any subclass through Gson. fromJson returns null instead of throwing on empty input or
 * on any exception during parsing, so callers must null-check the result.
 */
package com.bx.repository.model.wywk;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String customIcon;
	public String customText;

	/**
	 * TextUtils.isEmpty treats null and "" alike, so both return null without creating a Gson
	 * instance; a new Gson is built on each call otherwise.
	 */
	public static <T extends BaseModel> T fromJson(String json, Class<T> clazz) {
		AppMethodBeat.i(14224);
		if (TextUtils.isEmpty(json)) {
			AppMethodBeat.o(14224);
			return (T) null;
		}
		T model;
		try {
			BaseModel parsed = new Gson().fromJson(json, clazz);
			model = (T) parsed;
		} catch (Exception e) {
			AppMethodBeat.o(14224);
			return (T) null;
		}

		AppMethodBeat.o(14224);
		return model;
	}

	public String getCustomIcon() {
		return this.customIcon;
	}

	public String getCustomText() {
		return this.customText;
	}

	public void setCustomIcon(String customIcon) {
		this.customIcon = customIcon;
	}

	public void setCustomText(String customText) {
		this.customText = customText;
	}
}
