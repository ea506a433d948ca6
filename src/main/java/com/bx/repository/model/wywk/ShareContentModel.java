/*
 * Describes content to share: title, description, link, image, a type code, a mode and extension
 * strings. Mode 0 is multi and is the default set by every constructor, 1 is single, and 2 is
 * multi without group. Each create factory yields a single-mode model with a preset type.
 * createGame differs by mutating and returning the model it is given.
 */
package com.bx.repository.model.wywk;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ShareContentModel implements Serializable {
	/**
	 * The factories below write the literal mode 1 and type numbers such as 100 or 702 instead of
	 * these names, so any change here must be matched there.
	 */
	public static final int MODE_MULTI = 0;
	public static final int MODE_MULTI_NO_GROUP = 2;
	public static final int MODE_SINGLE = 1;
	public static final int TYPE_DONFTAI_SHARE = 700;
	public static final int TYPE_FAMILY_LEADER = 103;
	public static final int TYPE_FAMILY_MEMBER = 102;
	public static final int TYPE_GAME_SHARE = 702;
	public static final int TYPE_GOD_APTITUDE = 101;
	public static final int TYPE_HUODONG_SHARE = 701;
	public static final int TYPE_USER_CARD = 100;
	private static final long serialVersionUID = 9088776796362657712L;
	public boolean needRefreshUrl;
	public int shareMode;
	public boolean shareBack;
	public String shareDesc;
	public String shareImage;
	public String shareLink;
	public String shareTitle;
	public int type;
	public String yppExtension;
	public String extension1;
	public String extension2;
	public String extension3;

	public ShareContentModel() {
		this.shareMode = 0;
		this.shareBack = false;
	}

	/**
	 * Delegates to the five-argument form with needRefreshUrl set to false.
	 */
	public ShareContentModel(String shareTitle, String shareDesc, String shareLink, String shareImage) {
		this(shareTitle, shareDesc, shareLink, shareImage, false);
	}

	public ShareContentModel(String shareTitle, String shareDesc, String shareLink, String shareImage, boolean needRefreshUrl) {
		this.shareMode = 0;
		this.shareBack = false;
		this.shareTitle = shareTitle;
		this.shareDesc = shareDesc;
		this.shareLink = shareLink;
		this.shareImage = shareImage;
		this.needRefreshUrl = needRefreshUrl;
	}

	public static ShareContentModel createAptitude() {
		AppMethodBeat.i(14356);
		ShareContentModel model = new ShareContentModel();
		model.shareMode = 1;
		model.type = 101;
		AppMethodBeat.o(14356);
		return model;
	}

	public static ShareContentModel createCard() {
		AppMethodBeat.i(14361);
		ShareContentModel model = new ShareContentModel();
		model.shareMode = 1;
		model.type = 100;
		// createCard is the only factory that also sets shareBack to true.
		model.shareBack = true;
		AppMethodBeat.o(14361);
		return model;
	}

	public static ShareContentModel createDongtai() {
		AppMethodBeat.i(14357);
		ShareContentModel model = new ShareContentModel();
		model.shareMode = 1;
		model.type = 700;
		AppMethodBeat.o(14357);
		return model;
	}

	/**
	 * Creates no new instance: the model must be non-null, and its title, link and other fields
	 * are kept as they were.
	 */
	public static ShareContentModel createGame(ShareContentModel model) {
		model.shareMode = 1;
		model.type = 702;
		return model;
	}

	public static ShareContentModel createHuodong() {
		AppMethodBeat.i(14359);
		ShareContentModel model = new ShareContentModel();
		model.shareMode = 1;
		model.type = 701;
		AppMethodBeat.o(14359);
		return model;
	}

	/**
	 * The type is given by the caller: createSingleMode(101, ext) gives the same mode and type as
	 * createAptitude, plus the extension string.
	 */
	public static ShareContentModel createSingleMode(int type, String yppExtension) {
		AppMethodBeat.i(14353);
		ShareContentModel model = new ShareContentModel();
		model.type = type;
		model.yppExtension = yppExtension;
		model.shareMode = 1;
		AppMethodBeat.o(14353);
		return model;
	}

	/**
	 * Mode 2 (multi without group) counts as not single, the same as mode 0.
	 */
	public boolean isSingleMode() {
		boolean single;
		if (this.shareMode == 1) {
			single = true;
		} else {
			single = false;
		}

		return single;
	}
}
