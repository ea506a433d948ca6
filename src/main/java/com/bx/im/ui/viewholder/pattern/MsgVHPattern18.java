/*
 * Renders a chat message whose attachment carries a Pattern18Model card with a title, image,
 * nickname and up to three info rows, then themes it from bgImage, bgColor and contentBgColor.
 * Incoming messages show a copy button tagged with the card model; its click copies the nickname
 * to the clipboard and shows a short toast. Outgoing messages hide that button. The info-row
 * binders and the color parsing follow MsgVHPattern17. The differences are which views are styled,
 * the gradient direction, and how the copy button is colored.
 */
package com.bx.im.ui.viewholder.pattern;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bx.baseim.model.Pattern18Model;
import com.bx.baseim.model.UIPattern18Model;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.ui.viewholder.MsgViewHolderBase;
import com.bx.im.utils.TextStyleUtil;
import com.bx.jrich.JRichTextView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ClipboardUtil;
import com.velvatra.util.log.LogUtil;

import java.util.List;

public class MsgVHPattern18 extends MsgViewHolderBase {

    public MsgVHPattern18(MessageAdapter adapter) {
        super(adapter);
        constrainWidth = true;
    }

    @Override
    public int getContentLayout(IMMessageBase iMMessage) {
        return R.layout.T1;
    }

    @Override
    public void onContentClick(IMMessageBase iMMessage) {
    }

    @Override
    public void bindContent(BaseViewHolder baseViewHolder, IMMessageBase iMMessage, int i) {
        AppMethodBeat.i(45007);
        // The cast assumes the attachment belongs to this holder. A null attachment, pattern or
        // patternData binds nothing and leaves a recycled view as it was.
        UIPattern18Model uiPattern18Model = (UIPattern18Model) iMMessage.getMsgAttachment();
        if (uiPattern18Model == null || uiPattern18Model.pattern == null || uiPattern18Model.pattern.patternData == null) {
            AppMethodBeat.o(45007);
            return;
        }
        Pattern18Model pattern18Model = (Pattern18Model) uiPattern18Model.pattern.patternData;
        TextView textView = (TextView) findView(baseViewHolder, R.id.C7);
        textView.setText(pattern18Model.title);
        TextStyleUtil.applyStrokeStyle(textView);
        ((YppImageView) findView(baseViewHolder, R.id.x3)).loadUrl(pattern18Model.image);
        ((JRichTextView) findView(baseViewHolder, R.id.K8)).setRichText(pattern18Model.nickName);
        // Only incoming messages get the copy button. The model is stored as its tag, so a
        // recycled button copies the current card's nickname.
        if (isIncoming(iMMessage)) {
            LuxButton copyButton = (LuxButton) findView(baseViewHolder, R.id.a5);
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setTag(pattern18Model);
            copyButton.setOnClickListener(view -> onCopyClick(view));
        } else {
            findView(baseViewHolder, R.id.a5).setVisibility(View.GONE);
        }
        // Rows are bound by position 0, 1 and 2. Missing rows are blanked and extra entries are
        // ignored.
        bindSecondInfo(baseViewHolder, pattern18Model.infoList);
        bindFirstInfo(baseViewHolder, pattern18Model.infoList);
        bindThirdInfo(baseViewHolder, pattern18Model.infoList);
        // Called on every bind, so a recycled view returns to the default theme when the new card
        // has no custom background.
        applyBackgroundTheme(baseViewHolder, pattern18Model);
        AppMethodBeat.o(45007);
    }

    /**
     * Needs at least two entries; with fewer, both second-row views are cleared.
     */
    public final void bindSecondInfo(BaseViewHolder holder, List<Pattern18Model.Info> list) {
        AppMethodBeat.i(45008);
        if (list == null || list.size() < 2) {
            ((JRichTextView) findView(holder, R.id.r9)).setRichText("");
            ((JRichTextView) findView(holder, R.id.S7)).setRichText("");
            AppMethodBeat.o(45008);
            return;
        }
        Pattern18Model.Info info = list.get(1);
        ((JRichTextView) findView(holder, R.id.r9)).setRichText(info.title);
        ((JRichTextView) findView(holder, R.id.S7)).setRichText(info.content);
        AppMethodBeat.o(45008);
    }

    /**
     * A null or empty list clears the first row; otherwise entry 0 fills it.
     */
    public final void bindFirstInfo(BaseViewHolder holder, List<Pattern18Model.Info> list) {
        AppMethodBeat.i(45009);
        if (list == null || list.isEmpty()) {
            ((JRichTextView) findView(holder, R.id.s9)).setRichText("");
            ((JRichTextView) findView(holder, R.id.T7)).setRichText("");
            AppMethodBeat.o(45009);
            return;
        }
        Pattern18Model.Info info = list.get(0);
        ((JRichTextView) findView(holder, R.id.s9)).setRichText(info.title);
        ((JRichTextView) findView(holder, R.id.T7)).setRichText(info.content);
        AppMethodBeat.o(45009);
    }

    /**
     * Needs three entries; with fewer, both third-row views are cleared.
     */
    public final void bindThirdInfo(BaseViewHolder holder, List<Pattern18Model.Info> list) {
        AppMethodBeat.i(45010);
        if (list == null || list.size() < 3) {
            ((JRichTextView) findView(holder, R.id.t9)).setRichText("");
            ((JRichTextView) findView(holder, R.id.U7)).setRichText("");
            AppMethodBeat.o(45010);
            return;
        }
        Pattern18Model.Info info = list.get(2);
        ((JRichTextView) findView(holder, R.id.t9)).setRichText(info.title);
        ((JRichTextView) findView(holder, R.id.U7)).setRichText(info.content);
        AppMethodBeat.o(45010);
    }

    /**
     * Does nothing for a null model or an empty nickname. Otherwise it shows the toast, then
     * copies the nickname using the holder's context.
     */
    public final void copyNickName(Pattern18Model pattern18Model) {
        AppMethodBeat.i(45011);
        if (pattern18Model == null || TextUtils.isEmpty(pattern18Model.nickName)) {
            AppMethodBeat.o(45011);
            return;
        }
        LuxToast.showShortWithoutIcon("已复制");
        ClipboardUtil.copyToClipboard(this.context, pattern18Model.nickName);
        AppMethodBeat.o(45011);
    }

    /**
     * Reads the model that bindContent stored as the tag; a null tag is ignored.
     */
    private void onCopyClick(View view) {
        AppMethodBeat.i(45014);
        Pattern18Model pattern18Model = (Pattern18Model) view.getTag();
        if (pattern18Model != null) {
            copyNickName(pattern18Model);
        }
        AppMethodBeat.o(45014);
    }

    /**
     * An empty bgColor falls back to the default theme even when bgImage is set. A
     * bad color part stops parsing and leaves it and later entries at 0, yet the custom theme
     * still applies.
     */
    public final void applyBackgroundTheme(BaseViewHolder holder, Pattern18Model model) {
        AppMethodBeat.i(45012);
        String bgImage = model.bgImage;
        String bgColor = model.bgColor;
        String contentBgColor = model.contentBgColor;
        YppImageView backgroundView = (YppImageView) findView(holder, R.id.w0);
        TextView titleView = (TextView) findView(holder, R.id.C7);
        View defaultStyleView = findView(holder, R.id.t7);
        JRichTextView nickNameView = (JRichTextView) findView(holder, R.id.K8);
        LuxButton copyButton = (LuxButton) findView(holder, R.id.a5);
        JRichTextView firstInfoTitleView = (JRichTextView) findView(holder, R.id.s9);
        JRichTextView secondInfoTitleView = (JRichTextView) findView(holder, R.id.r9);
        JRichTextView thirdInfoTitleView = (JRichTextView) findView(holder, R.id.t9);
        JRichTextView firstInfoContentView = (JRichTextView) findView(holder, R.id.T7);
        JRichTextView secondInfoContentView = (JRichTextView) findView(holder, R.id.S7);
        JRichTextView thirdInfoContentView = (JRichTextView) findView(holder, R.id.U7);
        // bgColor holds one or more colors joined by "_"
        int[] colors = null;
        if (!TextUtils.isEmpty(bgImage) && !TextUtils.isEmpty(bgColor)) {
            String[] colorParts = bgColor.split("_");
            colors = new int[colorParts.length];
            try {
                int index = 0;
                for (String colorPart : colorParts) {
                    colors[index] = Color.parseColor(colorPart);
                    index++;
                }
            } catch (IllegalArgumentException e) {
                LogUtil.d(e.getMessage());
            }
        }
        // Default branch: shows defaultStyleView, which the custom branch hides. It gives the copy
        // button one fixed fill and a fixed text color, and clears any custom image first so a
        // recycled view does not keep it.
        if (TextUtils.isEmpty(bgImage) || colors == null || colors.length == 0) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackgroundResource(R.drawable.T);
            defaultStyleView.setVisibility(View.VISIBLE);
            setTextViewsColor(LuxResourcesKt.getColor(R.color.J), secondInfoTitleView, firstInfoTitleView, thirdInfoTitleView);
            setTextViewsColor(LuxResourcesKt.getColor(R.color.E), titleView, nickNameView, secondInfoContentView, firstInfoContentView, thirdInfoContentView);
            copyButton.setColors(new int[]{LuxResourcesKt.getColor(R.color.G)});
            copyButton.setTextColor(LuxResourcesKt.getColor(R.color.F));
            AppMethodBeat.o(45012);
            return;
        }
        Drawable drawable = null;
        if (colors.length == 1) {
            drawable = new ColorDrawable(colors[0]);
        } else {
            // BL_TR runs the gradient from bottom-left to top-right, in the order the colors were
            // listed.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
            gradientDrawable.setShape(0);
            drawable = gradientDrawable;
        }
        backgroundView.setBackground(drawable);
        backgroundView.loadUrl(bgImage);
        defaultStyleView.setVisibility(View.GONE);
        int infoTitleColor = LuxResourcesKt.getColor(R.color.B);
        setTextViewsColor(infoTitleColor, secondInfoTitleView, firstInfoTitleView, thirdInfoTitleView);
        setTextViewsColor(LuxResourcesKt.getColor(R.color.z), titleView, nickNameView, secondInfoContentView, firstInfoContentView, thirdInfoContentView);
        // In the custom theme the copy button's text takes the info-title color.
        copyButton.setTextColor(infoTitleColor);
        // If contentBgColor is empty or does not parse, setSolidColor is skipped and the button keeps the
        // solid color it already had.
        try {
            if (!TextUtils.isEmpty(contentBgColor)) {
                copyButton.setColors(new int[]{Color.parseColor(contentBgColor)});
            }
        } catch (IllegalArgumentException e) {
            LogUtil.d(e.getMessage());
        }
        AppMethodBeat.o(45012);
    }

    /**
     * Applies one color to each view passed; with no views it does nothing.
     */
    public final void setTextViewsColor(@ColorInt int color, TextView... views) {
        AppMethodBeat.i(45013);
        for (TextView view : views) {
            view.setTextColor(color);
        }
        AppMethodBeat.o(45013);
    }

}
