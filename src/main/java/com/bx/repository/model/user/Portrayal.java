/*
 * Wraps a user's image and video resource lists and derives the video edit state from the first
 * video entry alone; an empty list counts as editable with no message.
 */
package com.bx.repository.model.user;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ListUtils;

import java.io.Serializable;
import java.util.List;

public class Portrayal implements Serializable {
	public List<ResInfo> imageList;// 图片信息列表
	public List<ResInfo> videoList;// 视频信息列表

	/**
	 * Returns the first video's message, or "" when the list is empty or its first element is
	 * null; entries after index 0 are never read.
	 */
	public String getVideoCannotEditMessage() {
		AppMethodBeat.i(14171);
		if (ListUtils.isEmpty(videoList)) {
			AppMethodBeat.o(14171);
			return "";
		}
		String message = "";
		ResInfo info = videoList.get(0);
		if (info != null) {
			message = info.message;
		}
		AppMethodBeat.o(14171);
		return message;
	}

	/**
	 * True for an empty list; otherwise false when the first entry is null or its videoIsCanEdit
	 * flag is false.
	 */
	public boolean videoIsCanEdit() {
		AppMethodBeat.i(14168);
		if (ListUtils.isEmpty(videoList)) {
			AppMethodBeat.o(14168);
			return true;
		}

		ResInfo info = videoList.get(0);
		boolean canEdit = true;
		if (info == null || !info.videoIsCanEdit) {
			canEdit = false;
		}

		AppMethodBeat.o(14168);
		return canEdit;
	}
}
