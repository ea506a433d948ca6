/*
 * Avatar editing widget that inflates its own layout and exposes state methods (loading, retry,
 * upload hint, hide all, hide cover) that toggle the progress bar, cover, camera icon, title,
 * warning icon and tip, while loadAvatar draws the image underneath. Callers move between states
 * by calling these methods in turn.
 */
package com.bx.user.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.user.R;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * @desc 编辑头像
 */
public class EditAvatarView extends FrameLayout {

	public YppImageView avatarView;
	public YppImageView coverView;
	public ImageView cameraIcon;
	public TextView titleView;
	public ProgressBar progressBar;
	public ImageView warningIcon;
	public TextView tipView;

	public EditAvatarView(Context context) {
		// Delegates with null attributes, so inflation runs on one path only.
		this(context, null);
	}

	public EditAvatarView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(8797);
		// Inflating with this as parent attaches the layout's views as children, so the fields
		// below are found under root.
		View root = LayoutInflater.from(context).inflate(R.layout.user_view_edit_avatar, this);
		avatarView = root.findViewById(R.id.iv_avatar);
		coverView = root.findViewById(R.id.iv_avatar_cover);
		cameraIcon = root.findViewById(R.id.iv_camera);
		titleView = root.findViewById(R.id.tv_avatar_title);
		progressBar = root.findViewById(R.id.pb_uploading);
		warningIcon = root.findViewById(R.id.iv_warning);
		tipView = root.findViewById(R.id.tv_avatar_tip);
		AppMethodBeat.o(8797);
	}

	public void hideCover() {
		AppMethodBeat.i(8799);
		coverView.setVisibility(GONE);
		AppMethodBeat.o(8799);
	}

	/**
	 * Shows the reupload prompt; a null or empty hint falls back to the default tip string.
	 */
	public void showUploadHint(String hint) {
		AppMethodBeat.i(8807);
		progressBar.setVisibility(GONE);
		coverView.setVisibility(VISIBLE);
		cameraIcon.setVisibility(VISIBLE);
		titleView.setVisibility(VISIBLE);
		titleView.setText(getContext().getString(R.string.user_avatar_reupload));
		warningIcon.setVisibility(GONE);
		tipView.setVisibility(VISIBLE);
		if (!TextUtils.isEmpty(hint)) {
			tipView.setText(hint);
		} else {
			tipView.setText(R.string.user_avatar_default_tip);
		}
		AppMethodBeat.o(8807);
	}

	/**
	 * A null or empty URL leaves the current image untouched; otherwise placeholder and error both
	 * use the same drawable and corners are rounded to 8dp.
	 */
	public void loadAvatar(String url) {
		AppMethodBeat.i(8802);
		if (!TextUtils.isEmpty(url)) {
			int placeholderAvatarRes = R.drawable.user_avatar_placeholder;
			avatarView.setPlaceholderResource(placeholderAvatarRes);
			avatarView.setErrorResource(placeholderAvatarRes);
			avatarView.setCornerRadius(LuxScreenUtil.dp2px(8.0F));
			avatarView.loadUrl(url);
		}
		AppMethodBeat.o(8802);
	}

	/**
	 * The tip becomes INVISIBLE rather than GONE here, in showRetry and in hideAll, so it keeps
	 * its space and the layout does not shift between states.
	 */
	public void showLoading() {
		AppMethodBeat.i(8806);
		progressBar.setVisibility(VISIBLE);
		coverView.setVisibility(VISIBLE);
		cameraIcon.setVisibility(GONE);
		titleView.setVisibility(GONE);
		warningIcon.setVisibility(GONE);
		tipView.setVisibility(INVISIBLE);
		AppMethodBeat.o(8806);
	}

	public void showRetry() {
		AppMethodBeat.i(8801);
		progressBar.setVisibility(GONE);
		coverView.setVisibility(VISIBLE);
		cameraIcon.setVisibility(VISIBLE);
		titleView.setVisibility(VISIBLE);
		titleView.setText(getContext().getString(R.string.user_avatar_retry));
		warningIcon.setVisibility(GONE);
		tipView.setVisibility(INVISIBLE);
		AppMethodBeat.o(8801);
	}

	/**
	 * Unlike hideCover, this clears every overlay, but the avatar image itself stays.
	 */
	public void hideAll() {
		AppMethodBeat.i(8808);
		progressBar.setVisibility(GONE);
		coverView.setVisibility(GONE);
		cameraIcon.setVisibility(GONE);
		titleView.setVisibility(GONE);
		warningIcon.setVisibility(GONE);
		tipView.setVisibility(INVISIBLE);
		AppMethodBeat.o(8808);
	}
}
