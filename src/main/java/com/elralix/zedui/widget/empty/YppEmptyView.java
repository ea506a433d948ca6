/*
 * Builds an empty-state page from an inflated layout. initView inflates the layout into this
 * LinearLayout and caches the image, the text views, the back and refresh buttons and two spacer
 * views. Callers then set the image, attach back and refresh callbacks, and size either spacer.
 * The back setter also reveals the back button, while the refresh setter leaves the button's
 * visibility as it is.
 */
package com.elralix.zedui.widget.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * 空页面视图，包含图片、文字、返回按钮以及网络错误时的刷新按钮
 */
public class YppEmptyView extends LinearLayout {

    /**
     * Set once by initView, which every constructor runs; a field is null if the layout lacks its
     * id.
     */
    public ImageView emptyImage;

    public TextView titleText;
    public TextView subtitleText;
    public TextView actionText;
    public TextView backButton;
    public TextView topText;
    public TextView bottomText;
    public TextView emptyPlaceHolder;

    public TextView errorPlaceHolder;
    public TextView refreshButton;

    public YppEmptyView(Context context) {
        super(context);
        AppMethodBeat.i(20150);
        // Every constructor ignores the attributes, so all three build the same children.
        initView();
        AppMethodBeat.o(20150);
    }

    public YppEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(20151);
        initView();
        AppMethodBeat.o(20151);
    }

    public YppEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(20152);
        initView();
        AppMethodBeat.o(20152);
    }

    public final void initView() {
        AppMethodBeat.i(20153);
        // Inflating with this as the root attaches the layout's views as children, which the
        // lookups below search.
        inflate(getContext(), R.layout.D, this);

        LinearLayout firstLayout = findViewById(R.id.q0);
        topText = findViewById(R.id.E);
        emptyImage = findViewById(R.id.R);
        bottomText = findViewById(R.id.F);
        ImageView sep = findViewById(R.id.C);
        titleText = findViewById(R.id.Z0);
        subtitleText = findViewById(R.id.a1);
        actionText = findViewById(R.id.l);
        backButton = findViewById(R.id.m);
        emptyPlaceHolder = findViewById(R.id.A);

        LinearLayout secondLayout = findViewById(R.id.r0);
        errorPlaceHolder = findViewById(R.id.D);
        refreshButton = findViewById(R.id.n1);
        AppMethodBeat.o(20153);
    }

    /**
     * 给图片设置图片资源
     *
     * @param resId 背景id
     */
    public void setImgEmptyBackgroundResource(int resId) {
        AppMethodBeat.i(20154);
        emptyImage.setBackgroundResource(resId);
        // Visibility is forced to VISIBLE on each call, so a hidden image reappears once a
        // resource is set.
        emptyImage.setVisibility(VISIBLE);
        AppMethodBeat.o(20154);
    }

    /**
     * 设置返回按钮点击事件，并显示返回按钮
     */
    public void setBtnBackListener(final OnBackClickListener listener) {
        AppMethodBeat.i(20164);
        // The listener is captured when this runs, and a later call replaces the previous handler;
        // a null listener is accepted here but throws NullPointerException on the first click.
        backButton.setOnClickListener(v -> {
            AppMethodBeat.i(20174);
            listener.onBack();
            AppMethodBeat.o(20174);
        });
        backButton.setVisibility(VISIBLE);
        AppMethodBeat.o(20164);
    }

    /**
     * 返回按钮点击事件回调
     */
    public interface OnBackClickListener {

        void onBack();
    }

    public interface OnGoToClickListener {
    }

    /**
     * 设置刷新按钮点击事件
     */
    public void setBtnRefreshListener(final OnNetErrorRefreshClickListener listener) {
        AppMethodBeat.i(20168);
        // Unlike the back setter, this does not change the refresh button's visibility; the same
        // capture and null rules apply.
        refreshButton.setOnClickListener(v -> {
            AppMethodBeat.i(20172);
            listener.onRefresh();
            AppMethodBeat.o(20172);
        });
        AppMethodBeat.o(20168);
    }

    /**
     * 刷新按钮点击事件回调
     */
    public interface OnNetErrorRefreshClickListener {
        void onRefresh();
    }

    public void setEmptyPlaceHolderHeight(int placeHolderHeight) {
        AppMethodBeat.i(20167);
        // The cast requires the spacer's layout params to be LinearLayout params, otherwise it
        // throws ClassCastException; the argument goes through LuxScreenUtil.b before it becomes
        // the height.
        LinearLayout.LayoutParams params = (LayoutParams) emptyPlaceHolder.getLayoutParams();
        params.height = LuxScreenUtil.b(placeHolderHeight);
        // Setting the params back makes the view request a new layout; changing the height field
        // alone would not trigger re-measuring.
        emptyPlaceHolder.setLayoutParams(params);
        AppMethodBeat.o(20167);
    }

    public void setErrorPlaceHolderHeight(int placeHolderHeight) {
        AppMethodBeat.i(20169);
        // Same steps as setEmptyPlaceHolderHeight, applied to the error spacer.
        LinearLayout.LayoutParams params = (LayoutParams) errorPlaceHolder.getLayoutParams();
        params.height = LuxScreenUtil.b(placeHolderHeight);
        errorPlaceHolder.setLayoutParams(params);
        AppMethodBeat.o(20169);
    }
}
