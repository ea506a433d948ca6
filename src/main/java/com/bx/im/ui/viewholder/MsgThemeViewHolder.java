/*
 * Base for chat message holders that draw a themed bubble. getBubbleTheme looks up a bubble by the
 * "themeId" string in the message's remote extension and keeps it only if it has a static
 * background image. bindThemeViews turns that bubble into a nine-patch background, a text color
 * and an optional SVGA side animation, or falls back to the default drawables and colors.
 * onBindExtra separately shifts the bubble layouts by 5dp and caps the bubble width. The
 * SVGAParser and maxWidth are cached per holder after first use.
 */
package com.bx.im.ui.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.repository.model.ThemeBubble;
import com.bx.im.resource.manager.IMThemeManager;
import com.bx.im.utils.NinePatchHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.lux.Lux;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 所有需要聊天气泡主题的基类
 */
public abstract class MsgThemeViewHolder extends MsgViewHolderBase {
    /**
     * Created on the first loadSvgaFile call and reused for later files.
     */
    public SVGAParser svgaParser;

    public MsgThemeViewHolder(MessageAdapter adapter) {
        super(adapter);
    }

    /**
     * Zero means not yet computed; getMaxBubbleWidth fills it once.
     */
    public int maxWidth = 0;

    /**
     * The width is the screen width minus 123dp, taken at the first call only. For example, on a
     * 1080px screen where 123dp is 369px, it is 711px.
     */
    private int getMaxBubbleWidth() {
        if ( maxWidth == 0) {
            int screenWidth = LuxScreenUtil.getScreenWidth(Lux.getAppContext());
            maxWidth = screenWidth - LuxScreenUtil.dp2px(123.0F);
        }
        return maxWidth;
    }

    /**
     * Returning false makes buildBubbleBackground read the dynamic image path instead of the
     * static one.
     */
    public boolean useStaticBackground() {
        return true;
    }

    /**
     * 根据消息主题构建气泡 drawable
     *
     * @param bubble      主题配置
     * @param imMessageBase 消息
     * @return NinePatchDrawable
     */
    public NinePatchDrawable buildBubbleBackground(ThemeBubble bubble,
                                                   IMMessageBase imMessageBase) {
        // Each null return here leads bindThemeViews to the default bubble style.
        if (bubble == null || imMessageBase == null) {
            return null;
        }
        // 1. 获取气泡路径
        String bubblePath;
        if (useStaticBackground()) {
            bubblePath = bubble.getStaticBackgroundImage();
        } else {
            bubblePath = bubble.getDynamicBackgroundImage();
        }
        // 2. 检查路径是否有效
        if (TextUtils.isEmpty(bubblePath)) {
            return null;
        }
        // 3. 加载 Bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(bubblePath);
        if (bitmap == null) {
            return null;
        }
        // 4. 接收的消息使用翻转后的图片
        if (imMessageBase.isReceived()) {
            bitmap = NinePatchHelper.flipBitmap(bitmap);
        }
        // 5. 创建NinePatchDrawable
        return NinePatchHelper.createNinePatchDrawable(context, bitmap, getBubblePadding());
    }

    /**
     * 获取气泡内边距
     */
    public Rect getBubblePadding() {
        // The padding is 17dp on the left and right and 15dp on the top and bottom, rebuilt on
        // every call.
        Rect padding = new Rect();
        padding.left = LuxScreenUtil.dp2px(17.0F);
        padding.right = LuxScreenUtil.dp2px(17.0F);
        padding.top = LuxScreenUtil.dp2px(15.0F);
        padding.bottom = LuxScreenUtil.dp2px(15.0F);
        return padding;
    }

    /**
     * 获取气泡主题配置
     */
    public ThemeBubble getBubbleTheme(IMMessageBase imMessageBase) {
        ThemeBubble bubble = IMThemeManager.getValidBubble(getThemeId(imMessageBase));
        // A bubble with no static image counts as no theme, even if it has a dynamic image and
        // useStaticBackground returns false.
        if (bubble != null && !TextUtils.isEmpty(bubble.getStaticBackgroundImage())) {
            return bubble;
        }
        return null;
    }

    /**
     * 从消息扩展中获取主题ID
     */
    public final String getThemeId(IMMessageBase imMessageBase) {
        // Every failure path returns "" rather than null, so getValidBubble never receives null
        // from this method.
        if (imMessageBase == null) return "";
        IMessage imMessage = imMessageBase.getIMMessage();
        if (imMessage == null) {
            return "";
        }
        Map<String, Object> map = imMessage.getRemoteExtension();
        if (map != null) {
            Object ext = map.get("themeId");
            // Non-string values, such as numbers, are ignored and yield "".
            if (ext instanceof String) return (String) ext;
        }
        return "";
    }

    /**
     * 应用消息样式设置
     */
    public void bindThemeViews(IMMessageBase imMessageBase, ThemeBubble bubble,
                               TextView msgText, View bubbleLay, SVGAImageView leftSvgaImageView,
                               SVGAImageView rightSvgaImageView) {
        // Falls through to the default style when there is no bubble or its drawable cannot be
        // built.
        if (bubble != null) {
            // 应用气泡背景
            NinePatchDrawable bubbleDrawable = buildBubbleBackground(bubble, imMessageBase);
            if (bubbleDrawable != null) {
                bubbleLay.setBackground(bubbleDrawable);
                // 应用文字颜色
                applyTextColor(msgText, bubble);
                //动画
                SVGAImageView svgaImageView = null;
                String svgaPath = null;
                // Incoming messages show the other side's right animation in the right view;
                // outgoing ones show the own left animation in the left view. The unused view is
                // hidden first.
                if (isIncoming(imMessageBase)) {
                    leftSvgaImageView.setVisibility(View.GONE);
                    svgaPath = bubble.getOtherRightSideAnimation();
                    svgaImageView = rightSvgaImageView;
                } else {
                    rightSvgaImageView.setVisibility(View.GONE);
                    svgaPath = bubble.getMyLeftSideAnimation();
                    svgaImageView = leftSvgaImageView;
                }
                // With no animation path the chosen view is hidden too, but the themed background
                // and text color stay applied.
                if (TextUtils.isEmpty(svgaPath)) {
                    svgaImageView.setVisibility(View.GONE);
                    return;
                }

                // Final copies are needed because the anonymous callback captures these locals.
                final String finalSvgaPath = svgaPath;
                final SVGAImageView finalSvgaImageView = svgaImageView;
                loadSvgaFile(new File(svgaPath), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svga) {
                        AppMethodBeat.i(44834);
                        finalSvgaImageView.setVisibility(View.VISIBLE);
                        finalSvgaImageView.setVideoItem(svga);
                        // This avoids restarting an animation that is already running when the
                        // holder is bound again.
                        if (!finalSvgaImageView.isAnimating()) {
                            finalSvgaImageView.startAnimation();
                        }
                        AppMethodBeat.o(44834);
                    }

                    @Override
                    public void onError() {
                        AppMethodBeat.i(44835);
                        LogUtil.d("MsgViewHolderAudio play 挂件 svga error path = " + finalSvgaPath);
                        finalSvgaImageView.setVisibility(View.GONE);
                        AppMethodBeat.o(44835);
                    }
                });
                // Returning here skips the default styling below. The callback shows or hides the
                // animation view.
                return;
            }
        }
        // 无主题或背景不可用：使用默认样式
        leftSvgaImageView.setVisibility(View.GONE);
        rightSvgaImageView.setVisibility(View.GONE);
        if (isIncoming(imMessageBase)) {
            msgText.setTextColor(LuxResourcesKt.getColor(R.color.j));
            bubbleLay.setBackgroundResource(R.drawable.Z);
        } else {
            bubbleLay.setBackgroundResource(R.drawable.b0);
            msgText.setTextColor(LuxResourcesKt.getColor(R.color.k));
        }
    }

    public final void loadSvgaFile(File svgaImageFile, SVGAParser.ParseCompletion parseCompletion) {
        try {
            if (svgaParser == null) {
                svgaParser = new SVGAParser(EnvironmentService.getInstance().getContext());
            }
            // A missing file makes FileInputStream throw. The catch routes that to onError, which
            // hides the view.
            svgaParser.decodeFromInputStream(new FileInputStream(svgaImageFile), svgaImageFile.getName(), parseCompletion, true);
        } catch (Exception e) {
            e.printStackTrace();
            parseCompletion.onError();
        }
    }

    /**
     * 应用文字颜色
     */
    public void applyTextColor(TextView textView, ThemeBubble bubble) {
        if (textView == null || bubble == null) {
            return;
        }
        String textColor = bubble.getTextColor();
        if (TextUtils.isEmpty(textColor)) {
            // An empty color falls back to R.color.E.
            textView.setTextColor(LuxResourcesKt.getColor(R.color.E));
            return;
        }
        try {
            // Colors are accepted with or without a leading '#', so "FF0000" becomes "#FF0000".
            // parseColor throws IllegalArgumentException on a bad format, which is only logged and
            // leaves the previous color in place.
            if (textColor.charAt(0) != '#') {
                textColor = "#" + textColor;
            }
            textView.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            LogUtil.d("msg theme set color error id = " + bubble.getThemeId() + " color = " + bubble.getTextColor());
        }
    }

    @Override
    public void onBindExtra(BaseViewHolder holder, IMMessageBase imMessageBase, int position) {
        // Messages with a hidden sender keep their layout params unchanged.
        if (isHiddenSender(imMessageBase)) {
            return;
        }
        View layView = holder.getView(R.id.s5);
        View nameBubbleLay = holder.getView(R.id.t5);
        View msglja = holder.getView(R.id.J1);
        int lefOffset = 0;
        int rightOffset = 0;
        int topOffset = LuxScreenUtil.dp2px(5.0F);
        // The 5dp becomes a negative margin on the sender's side: incoming messages get leftMargin
        // -5dp, and outgoing ones get rightMargin -5dp.
        if (isIncoming(imMessageBase)) {
            lefOffset = -topOffset;
        } else {
            rightOffset = -topOffset;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layView.getLayoutParams();
        layoutParams.leftMargin = lefOffset;
        layoutParams.topMargin = LuxScreenUtil.dp2px(3.0F);
        layoutParams.rightMargin = rightOffset;
        layoutParams.bottomMargin = 0;

        ConstraintLayout.LayoutParams nameBubbleLP = (ConstraintLayout.LayoutParams) nameBubbleLay.getLayoutParams();
        // This caps the bubble row at getMaxBubbleWidth when its width is a match-constraint
        // dimension.
        nameBubbleLP.matchConstraintMaxWidth = getMaxBubbleWidth();

        RelativeLayout.LayoutParams msgLayoutParams = (RelativeLayout.LayoutParams) msglja.getLayoutParams();
        // The message layout gets the opposite margin, so +5dp where the outer layout got -5dp.
        msgLayoutParams.leftMargin = -lefOffset;
        if (adapter.isSelectionMode()) {
            msgLayoutParams.topMargin = LuxScreenUtil.dp2px(1.0F);
        } else {
            msgLayoutParams.topMargin = -LuxScreenUtil.dp2px(1.0F);
        }
        msgLayoutParams.rightMargin = -rightOffset;
        // Only this layout calls setLayoutParams; the other two params objects are changed in
        // place.
        msglja.setLayoutParams(msgLayoutParams);
    }
}
