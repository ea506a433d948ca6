/*
 * Holds one timeline video's cover image, URL, length and size as a serializable bean, with width
 * and height kept as strings. The two validity checks parse those strings through
 * ConvertUtils.toInt and accept them only when present and above zero, so callers can test a
 * dimension before using it; the other members just read and write fields.
 */
package com.bx.repository.model.timeline;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ConvertUtils;

import java.io.Serializable;

public class TimeLineVideoInfo implements Serializable {
	private String videoFirstImg;
	private String videoHeight;
	private int videoLength;
	private String videoUrl;
	private String videoWidth;

	public TimeLineVideoInfo() {
	}

	public String getVideoFirstImg() {
		return this.videoFirstImg;
	}

	public String getVideoHeight() {
		return this.videoHeight;
	}

	public int getVideoLength() {
		return this.videoLength;
	}

	public String getVideoUrl() {
		return this.videoUrl;
	}

	public String getVideoWidth() {
		return this.videoWidth;
	}

	/**
	 * True only when videoHeight is non-null and converts to a positive int, so "0" or "-5" give
	 * false; null is tested first, so toInt is never called with null.
	 */
	public boolean isVideoHeightValid() {
		AppMethodBeat.i(14151);
		boolean valid;
		if (this.videoHeight != null && ConvertUtils.toInt(this.videoHeight) > 0) {
			valid = true;
		} else {
			valid = false;
		}

		AppMethodBeat.o(14151);
		return valid;
	}

	/**
	 * Same rule as isVideoHeightValid, applied to videoWidth; the AppMethodBeat.i and o calls use
	 * the same number on entry and exit.
	 */
	public boolean isVideoWidthValid() {
		AppMethodBeat.i(14150);
		boolean valid;
		if (this.videoWidth != null && ConvertUtils.toInt(this.videoWidth) > 0) {
			valid = true;
		} else {
			valid = false;
		}

		AppMethodBeat.o(14150);
		return valid;
	}

	public void setVideoFirstImg(String videoFirstImg) {
		this.videoFirstImg = videoFirstImg;
	}

	public void setVideoHeight(String videoHeight) {
		this.videoHeight = videoHeight;
	}

	public void setVideoLength(int videoLength) {
		this.videoLength = videoLength;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setVideoWidth(String videoWidth) {
		this.videoWidth = videoWidth;
	}
}
