/*
 * Builds a fixed empty-state panel from an inflated layout with an image, two text lines, a title
 * and two text buttons. Each constructor leads into initView, which inflates the layout into this
 * LinearLayout, caches the children and reads styled attributes. The public setters then write
 * straight to the cached image and text views. Listeners passed in are only stored.
 */
package com.elralix.zedui.widget.empty;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.DensityUtil;

/**
 * 一个空页面视图
 * <p>
 * 已废弃，请不要引入到新的页面
 */
@Deprecated
public class CommonEmptyView extends LinearLayout {
    /**
     * Set once by initView, which every constructor runs; each field is null if the layout has no
     * view with its id.
     */
    public ImageView emptyImage;
    public TextView text1View;
    public TextView text2View;
    public TextView titleView;
    public TextView backButton;
    public BackClickListener backClickListener;
    public TextView goToButton;
    public GoToClickListener goToClickListener;

    // region 构造函数
    public CommonEmptyView(Context context) {
        super(context);
        AppMethodBeat.i(20120);
        // With no attribute set, obtainStyledAttributes falls back to theme values and to the
        // default passed to each getter.
        initView(null, 0);
        AppMethodBeat.o(20120);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(20122);
        initView(attrs, 0);
        AppMethodBeat.o(20122);
    }

    public CommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20123);
        initView(attrs, defStyleAttr);
        AppMethodBeat.o(20123);
    }
    // endregion

    public final void initView(AttributeSet attrs, int defStyle) {
        AppMethodBeat.i(20126);
        // The static inflate call with this as the root adds the layout's views as children of
        // this panel.
        inflate(getContext(), R.layout.F, this);

        // Each cast throws ClassCastException if the view found under that id is not of the cast
        // type.
        emptyImage = (ImageView) findViewById(R.id.R);
        text1View = (TextView) findViewById(R.id.Z0);
        text2View = (TextView) findViewById(R.id.a1);
        titleView = (TextView) findViewById(R.id.l);
        backButton = (TextView) findViewById(R.id.m);
        goToButton = (TextView) findViewById(R.id.J0);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.x, defStyle, 0);

        a.getString(
                R.styleable.B);

        a.getResourceId(
                R.styleable.C, R.drawable.x);

        a.getDimensionPixelSize(
                R.styleable.E, 0);
        a.getDimensionPixelSize(
                R.styleable.D, 0);

        a.getDimensionPixelSize(
                R.styleable.F, DensityUtil.systemDpToPx(100.0F));

        a.getString(
                R.styleable.G);

        a.getString(
                R.styleable.H);

        a.getString(
                R.styleable.z);

        a.getDimensionPixelSize(
                R.styleable.A, 0);

        a.getDimensionPixelSize(
                R.styleable.y, 0);

        // The TypedArray must be recycled after the last read and must not be touched afterwards.
        a.recycle();
        AppMethodBeat.o(20126);
    }

    /**
     * 给图片设置图片资源
     *
     * @param resId 背景id
     */
    public void setImgEmptyBackgroundResource(int resId) {
        AppMethodBeat.i(20137);
        // This sets the image's background rather than its source drawable, so the resource is
        // stretched to the view's bounds.
        emptyImage.setBackgroundResource(resId);
        AppMethodBeat.o(20137);
    }

    /**
     * 给第一行文字设置内容
     *
     * @param text 文字
     */
    public void setText1(String text) {
        AppMethodBeat.i(20134);
        // A null text leaves the line empty.
        text1View.setText(text);
        AppMethodBeat.o(20134);
    }

    /**
     * 给第二行文字设置内容
     *
     * @param text 文字
     */
    public void setText2(String text) {
        AppMethodBeat.i(20136);
        text2View.setText(text);
        AppMethodBeat.o(20136);
    }

    public void setOnBackClickListener(BackClickListener listener) {
        backClickListener = listener;
    }

    public interface BackClickListener {
    }

    public void setOnGoToClickListener(GoToClickListener listener) {
        goToClickListener = listener;
    }

    public interface GoToClickListener {
    }
}
