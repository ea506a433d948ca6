/*
 * Text view that renders with an icon font loaded from the app assets, keeping one Typeface shared
 * by every instance. Each attached instance adds to a shared count, and when the last counted
 * instance detaches the shared Typeface is dropped, so the next attach or getTypeface call loads
 * it again.
 */
package com.elralix.zedui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class IconfontTextView extends AppCompatTextView {
    /**
     * Loaded lazily by getTypeface or onAttachedToWindow; stays null when loading fails, in which
     * case getTypeface returns null.
     */
    public static Typeface iconTypeface = null;
    public static int refCount = 0;
    /**
     * Records whether this view added to refCount, so detaching without a counted attach leaves
     * the count alone.
     */
    private boolean counted;

    static {
        AppMethodBeat.i(19340);
        AppMethodBeat.o(19340);
    }

    // Creates an instance of the TextView in code
    public IconfontTextView(Context context) {
        this(context, null);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Typeface getTypeface() {
        AppMethodBeat.i(19339);
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/yuericonfont.ttf");
            } catch (Exception ignored) {
                // 如果加载字体文件失败，不处理，保持使用系统默认字体
            }
        }
        AppMethodBeat.o(19339);
        return iconTypeface;
    }

    @Override
    public void onAttachedToWindow() {
        AppMethodBeat.i(19336);
        super.onAttachedToWindow();
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/yuericonfont.ttf");
            } catch (Exception e) {
                // 如果加载字体文件失败，不处理，保持使用系统默认字体
                AppMethodBeat.o(19336);
                // A failed load returns before setTypeface and before counting, so the view keeps
                // its default font and is not counted.
                return;
            }
        }
        setTypeface(iconTypeface);
        setIncludeFontPadding(false);
        refCount++;
        counted = true;
        AppMethodBeat.o(19336);
    }

    @Override
    public void onDetachedFromWindow() {
        AppMethodBeat.i(19337);
        setTypeface(null);
        // Only a view that was counted on attach is uncounted; reaching 0 clears the shared
        // typeface.
        if (counted) {
            counted = false;
            if (--refCount == 0) {
                iconTypeface = null;
            }
        }
        super.onDetachedFromWindow();
        AppMethodBeat.o(19337);
    }
}
