/*
 * A text view that draws its text with an icon font read from the asset fonts/bxiconfont.ttf and
 * shared by all instances through one static Typeface. Each constructor path applies the font, and
 * loadTypeface creates it lazily under the class lock. refCount counts font applications across
 * instances, while appliedCount counts them for one instance. finalize subtracts that instance's
 * count and drops the shared font when the total reaches zero, so a later load creates it again.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

public class IconfontTextView extends AppCompatTextView {
    public final static String tag = IconfontTextView.class.getSimpleName();
    /**
     * Total number of successful applyTypeface calls over all instances; it is read and written
     * only while holding the IconfontTextView class lock.
     */
    public static int refCount;
    /**
     * Shared icon font. It is null until the first successful load, and it is set back to null in
     * finalize once refCount reaches zero.
     */
    public static Typeface typeface;
    /**
     * Successful applyTypeface calls made on this instance; finalize subtracts this from refCount.
     */
    private int appliedCount;

    public IconfontTextView(Context context) {
        this(context, null);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(32967);
        applyTypeface();
        AppMethodBeat.o(32967);
    }

    /**
     * Static synchronized, so it locks the same class monitor as the blocks in finalize and
     * applyTypeface. If loading fails, the error is logged and null is returned, and the next call
     * tries again.
     */
    public static synchronized Typeface loadTypeface() {
        AppMethodBeat.i(32975);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(EnvironmentService.getInstance().getContext().getAssets(), "fonts/bxiconfont.ttf");
            } catch (Exception e) {
                LogUtil.e(tag, e.getMessage());
                e.printStackTrace();
            }
        }
        Typeface result = typeface;
        AppMethodBeat.o(32975);
        return result;
    }

    @Override
    public void finalize() throws Throwable {
        AppMethodBeat.i(32976);
        super.finalize();
        synchronized (IconfontTextView.class) {
            if (appliedCount > 0) {
                refCount -= appliedCount;
                // Example: two views each applied once give refCount 2; the first finalize leaves
                // 1, and the second leaves 0 and clears the font.
                if (refCount == 0) {
                    typeface = null;
                }
            }
        }
        AppMethodBeat.o(32976);
    }

    @Override
    public Typeface getTypeface() {
        AppMethodBeat.i(32972);
        // Reports the icon font whenever it can be loaded, and otherwise falls back to the view's
        // own typeface.
        Typeface result = loadTypeface() == null ? super.getTypeface() : loadTypeface();
        AppMethodBeat.o(32972);
        return result;
    }

    public final void applyTypeface() {
        AppMethodBeat.i(32969);
        synchronized (IconfontTextView.class) {
            // When the font cannot be loaded, the view keeps its default typeface and neither
            // counter changes.
            if (loadTypeface() == null) {
                AppMethodBeat.o(32969);
                return;
            }
            setTypeface(typeface);
            // Turns off the extra top and bottom font padding so the glyphs sit tightly in the
            // view.
            setIncludeFontPadding(false);
            refCount++;
            appliedCount++;
        }
        AppMethodBeat.o(32969);
    }

    @Override
    public void setTypeface(@Nullable Typeface newTypeface) {
        AppMethodBeat.i(32971);
        try {
            // Any exception from the framework call is printed and swallowed, which leaves the
            // previous typeface in place.
            super.setTypeface(newTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(32971);
    }
}
