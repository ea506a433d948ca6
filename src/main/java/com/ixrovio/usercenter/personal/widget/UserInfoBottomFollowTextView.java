/*
 * Draws the follow button of a profile page as a pill-shaped gradient behind an inflated text and
 * icon. initView prepares the paint and inflates the children. onMeasure sizes the pill to the
 * measured bounds and builds the shader from the follow flag as it stands at that moment. onDraw
 * fills the pill before the children are drawn over it. setFollow swaps the text and icon, stores
 * the flag and calls invalidate, which redraws with the shader built at the last measure.
 */
package com.ixrovio.usercenter.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 个人主页底部关注按钮
 */
public class UserInfoBottomFollowTextView extends LinearLayout {
    private TextView followText;
    private ImageView followIcon;

    /**
     * Read in onMeasure to choose the gradient; written only by setFollow.
     */
    private boolean follow;//是否已关注

    int[] normalGradientColors = {0xFF50B4FF, 0xFF9B7BFF, 0xFFFF4FDE, 0xFFFF8922};
    /**
     * Two equal colors, so with no stop positions the followed state is a flat fill.
     */
    int[] followedGradientColors = {0xFFF2F2F2, 0xFFF2F2F2};
    /**
     * Stop positions for the four normal colors; LinearGradient needs this array and the colors to
     * have the same length.
     */
    float gradientStops[] = {0.0f, 0.25f, 0.75f, 1.0f};

    private Paint paint;
    private RectF bounds = new RectF();//矩形边框
    private float cornerRadius;//矩形边框的圆角半径


    public UserInfoBottomFollowTextView(Context context) {
        super(context);
        AppMethodBeat.i(48133);
        initView(context);
        AppMethodBeat.o(48133);
    }

    /**
     * This constructor calls initView, which creates the paint and inflates the
     * children.
     */
    public UserInfoBottomFollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(48134);
        initView(context);
        AppMethodBeat.o(48134);
    }

    private void initView(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 757, 0).isSupported)
            return;
        AppMethodBeat.i(48135);
        // A ViewGroup skips onDraw unless this flag is cleared, and the pill would never be
        // painted.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The layout is inflated into this view, so the lookups below find the children by id;
        // setFollow relies on both being found.
        LayoutInflater.from(context).inflate(R.layout.uc_textview_bottom_follow, this);
        followText = findViewById(R.id.followTv);
        followIcon = findViewById(R.id.followIv);
        AppMethodBeat.o(48135);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchDispatcher.dispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, false, 757, 1).isSupported)
            return;
        AppMethodBeat.i(48137);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the height gives fully round ends; for example, a 40-pixel-tall button gets a
        // radius of 20.
        cornerRadius = getMeasuredHeight() / 2f;
        bounds.top = 0;
        bounds.bottom = getMeasuredHeight();
        bounds.left = 0;
        bounds.right = getMeasuredWidth();
        if (follow) {
            // The gradient runs diagonally from the top-left to the bottom-right of the measured
            // bounds.
            Shader shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, followedGradientColors, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            Shader shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, normalGradientColors, gradientStops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
        AppMethodBeat.o(48137);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 757, 2).isSupported)
            return;
        AppMethodBeat.i(48139);
        // A ViewGroup draws its children after onDraw, so the pill sits behind the text and icon.
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        AppMethodBeat.o(48139);
    }


    public void setFollow(boolean follow) {
        if (PatchDispatcher.dispatch(new Object[]{follow}, this, false, 757, 3).isSupported)
            return;
        AppMethodBeat.i(48142);
        if (follow) {
            // When followed, the label is cleared and only the icon shows.
            followText.setText("");
            followIcon.setBackgroundResource(R.drawable.uc_ic_unfollow_white);
        } else {
            followText.setText("加关注");
            followIcon.setBackgroundResource(R.drawable.uc_ic_follow_white);
        }
        this.follow = follow;
        invalidate();
        AppMethodBeat.o(48142);
    }
}
