/*
 * Binds the image dialog. When fitCenter is set, the background image is switched to fit-center
 * with wrap-content height. The image is loaded from a URL, a placeholder or both, always with
 * 16dp corners. The close icon is shown or hidden per builder. A tap on the close icon reports a
 * CLOSEICON dismiss, and a tap on the image reports an IMAGE dismiss. Neither tap calls onConfirm.
 */
package com.velvatra.lux.widget.dialog.luxdialog.style;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.R;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.ILuxDialogClickListener;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

public class LuxDialogImageStyle implements ILuxDialogStyle {

    @Override
    public void bindView(View rootView, LuxDialog.Builder builder, ILuxDialogClickListener listener) {
        AppMethodBeat.i(40717);
        if (rootView == null || builder == null) {
            AppMethodBeat.o(40717);
            return;
        }
        YppImageView imgBackground = (YppImageView) rootView.findViewById(R.id.G);

        // This applies only when the view sits in a ConstraintLayout. Clearing dimensionRatio
        // drops the fixed aspect ratio, so the WRAP_CONTENT height is not forced by a ratio.
        if (builder.fitCenter && imgBackground.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgBackground.getLayoutParams();
            layoutParams.dimensionRatio = null;
            imgBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // A placeholderResId of 0 or less means no placeholder; see loadImage.
        loadImage(imgBackground, builder.imageUrl, builder.placeholderResId);

        LuxIconFont iconClose = (LuxIconFont) rootView.findViewById(R.id.M);
        if (builder.isShowCloseIcon) {
            iconClose.setVisibility(View.VISIBLE);
        } else {
            iconClose.setVisibility(View.GONE);
        }

        iconClose.setOnClickListener(v -> {
            AppMethodBeat.i(40724);
            if (listener != null) {
                listener.onDismiss(v, LuxDialogDismissEventSource.CLOSEICON);
            }
            AppMethodBeat.o(40724);
        });

        imgBackground.setOnClickListener(v -> {
            AppMethodBeat.i(40722);
            if (listener != null) {
                listener.onDismiss(v, LuxDialogDismissEventSource.IMAGE);
            }
            AppMethodBeat.o(40722);
        });
        AppMethodBeat.o(40717);
    }

    /**
     * 加载图片
     */
    public final void loadImage(YppImageView imageView, String url, int placeHolderResId) {
        AppMethodBeat.i(40718);
        int cornerRadius = LuxScreenUtil.dp2px(16f);

        // There are four cases. With a placeholder and no URL, only the drawable is shown. With a
        // URL and no placeholder, only the URL is loaded. With both, the placeholder is registered
        // and then the URL is loaded. With neither, for example id 0 and an empty url, the last
        // branch still calls loadUrl.
        if (placeHolderResId > 0 && !hasText(url)) {
            imageView.setCornerRadius(cornerRadius);
            Drawable dp = LuxResourcesKt.getDrawable(placeHolderResId);
            imageView.loadDrawable(dp);
        } else if (placeHolderResId <= 0 && hasText(url)) {
            imageView.setCornerRadius(cornerRadius);
            imageView.loadUrl(url);
        } else if (placeHolderResId > 0 && hasText(url)) {
            imageView.setCornerRadius(cornerRadius);
            imageView.setPlaceholderResource(placeHolderResId);
            imageView.loadUrl(url);
        } else {
            imageView.setCornerRadius(cornerRadius);
            imageView.loadUrl(url);
        }
        AppMethodBeat.o(40718);
    }

    /**
     * This returns false for null or empty text. Whitespace such as " " still counts as text.
     */
    public final boolean hasText(String text) {
        AppMethodBeat.i(40720);
        boolean result = !TextUtils.isEmpty(text);
        AppMethodBeat.o(40720);
        return result;
    }
}
