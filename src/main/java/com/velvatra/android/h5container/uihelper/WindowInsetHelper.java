/*
 * Routes window insets from a host layout to its children for full-screen and safe-area layouts.
 * The constructor installs one apply-insets listener on the layout: the platform one when
 * QMUINotchHelper reports official notch support, and the AndroidX one otherwise. Each listener
 * asks the weakly held parent to apply the insets and consumes them when it says it did.
 * applyInsets, applyCompatInsets and applyRectInsets pad the group itself for a large bottom inset
 * and pass trimmed insets to each child that fits system windows or is itself an inset layout.
 * Every method first offers its arguments to PatchDispatcher.dispatch and returns that result
 * instead when it reports isSupported.
 */
package com.velvatra.android.h5container.uihelper;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.velvatra.android.h5container.util.H5DisplayUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.lang.ref.WeakReference;

/**
 * FullScreen&SafeArea help
 */
public class WindowInsetHelper {
    /**
     * Held weakly so the helper does not keep the parent alive; every listener call re-reads get()
     * and leaves the insets untouched once it is cleared.
     */
    private final WeakReference<IWindowInsetLayout> layoutRef;
    /**
     * 100 dp converted to pixels for this display; a bottom inset at or above it is padded onto
     * the group instead of passed to children, so at density 3 a 900 px bottom inset passes the
     * 300 px threshold while a 60 px one does not.
     */
    private final int bottomInsetThreshold;
    /**
     * Nesting count of applyWindowInsets on this helper, raised on entry and lowered on exit, so
     * only the outermost call runs resetNotchRecursively.
     */
    private int dispatchDepth = 0;

    public WindowInsetHelper(ViewGroup layout, IWindowInsetLayout parent) {
        AppMethodBeat.i(15940);
        this.layoutRef = new WeakReference<>(parent);
        this.bottomInsetThreshold = H5DisplayUtil.dp2px(100);

        // Exactly one listener path is chosen; applyInsets tests the same flag, so the insets type
        // it casts to matches the listener installed here.
        if (QMUINotchHelper.isNotchOfficialSupport()) {
            setupNotchListener(layout);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(layout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                    PatchResult result = PatchDispatcher.dispatch(new Object[]{view, windowInsets}, this, false, 7317, 0);
                    if (result.isSupported) {
                        return (WindowInsetsCompat) result.result;
                    }
                    AppMethodBeat.i(15918);
                    // Insets are consumed only on API 21 and later when a live parent reports it
                    // applied them; otherwise they are returned unchanged.
                    if (Build.VERSION.SDK_INT >= 21 && layoutRef.get() != null && layoutRef.get().applySystemWindowInsets(windowInsets)) {
                        WindowInsetsCompat windowInsetsCompat = windowInsets.consumeSystemWindowInsets();
                        AppMethodBeat.o(15918);
                        return windowInsetsCompat;
                    }
                    AppMethodBeat.o(15918);
                    return windowInsets;
                }
            });
        }
        AppMethodBeat.o(15940);
    }

    private void setupNotchListener(ViewGroup layout) {
        if (PatchDispatcher.dispatch(new Object[]{layout}, this, false, 7319, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(15944);
        layout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                PatchResult result = PatchDispatcher.dispatch(new Object[]{v, insets}, this, false, 7318, 0);
                if (result.isSupported) {
                    return (WindowInsets) result.result;
                }

                AppMethodBeat.i(15924);
                if (layoutRef.get() != null && layoutRef.get().applySystemWindowInsets(insets)) {
                    insets = insets.consumeSystemWindowInsets();
                    // After the parent applies them, the system window insets are zeroed, and the
                    // cutout is consumed as well when one is present.
                    insets = (insets.getDisplayCutout() != null)  ? insets.consumeDisplayCutout() : insets;
                    AppMethodBeat.o(15924);
                    return insets;
                }
                AppMethodBeat.o(15924);
                return insets;
            }
        });
        AppMethodBeat.o(15944);
    }

    /**
     * Rect-based variant that mutates the caller's rect, zeroing its bottom when the group takes
     * it as padding, before each eligible child gets its own copy. Returns true when any
     * inset-layout child reports that it consumed its rect; plain children that fit system windows
     * receive the rect as padding and never count as consumed.
     */
    public boolean applyRectInsets(ViewGroup viewGroup, Rect rect) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{viewGroup, rect}, this, false, 7319, 1);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        AppMethodBeat.i(15946);
        // a large bottom inset is taken as this group's own padding
        if (rect.bottom >= bottomInsetThreshold) {
            if (rect.bottom != viewGroup.getPaddingBottom()) {
                viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), rect.bottom);
            }
            // Zeroing here keeps children from padding the same bottom inset the group already
            // took.
            rect.bottom = 0;
        } else if (viewGroup.getPaddingBottom() != 0) {
            viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), 0);
        }

        boolean consumedMask = false;
        for (int count = 0; count < viewGroup.getChildCount(); ++count) {
            View childView = viewGroup.getChildAt(count);
            // Only children that fit system windows or are inset layouts are handled;
            // shouldApplyInsets returns false for exactly those.
            if (!shouldApplyInsets(childView)) {
                // A fresh copy per child, so gravity trimming for one child does not leak into its
                // siblings.
                Rect targetRect = new Rect(rect);
                clearGravityInsets(childView, targetRect);
                if (isInsetLayout(childView)) {
                    if (childView instanceof IWindowInsetLayout) {
                        boolean childConsumed = ((IWindowInsetLayout) childView).applyInsetRect(targetRect);
                        // childConsumed is computed before the OR, so every child is still visited
                        // after one reports consumption.
                        consumedMask = consumedMask || childConsumed;
                    } else {
                        boolean childConsumed = applyRectInsets((ViewGroup) childView, targetRect);
                        consumedMask = consumedMask || childConsumed;
                    }
                } else {
                    childView.setPadding(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom);
                }
            }
        }
        AppMethodBeat.o(15946);
        return consumedMask;
    }

    /**
     * Casts insets by the same notch-support flag the constructor used: WindowInsets on the
     * platform path, WindowInsetsCompat otherwise. An object of the other type throws
     * ClassCastException.
     */
    public boolean applyInsets(ViewGroup viewGroup, Object insets) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{viewGroup, insets}, this, false, 7319, 2);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        AppMethodBeat.i(15947);
        if (QMUINotchHelper.isNotchOfficialSupport()) {
            boolean apply = applyWindowInsets(viewGroup, (WindowInsets) insets);
            AppMethodBeat.o(15947);
            return apply;
        } else {
            boolean apply = applyCompatInsets(viewGroup, (WindowInsetsCompat) insets);
            AppMethodBeat.o(15947);
            return apply;
        }
    }

    public boolean applyCompatInsets(ViewGroup viewGroup, WindowInsetsCompat insets) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{viewGroup, insets}, this, false, 7319, 3);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        AppMethodBeat.i(15949);
        // Without system window insets, nothing is padded or dispatched and false is returned.
        if (!insets.hasSystemWindowInsets()) {
            AppMethodBeat.o(15949);
            return false;
        }

        boolean useBottom = false;
        // a large bottom inset is taken as this group's own padding
        if (insets.getSystemWindowInsetBottom() >= bottomInsetThreshold) {
            useBottom = true;
            if (insets.getSystemWindowInsetBottom() != viewGroup.getPaddingBottom()) {
                viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), insets.getSystemWindowInsetBottom());
            }
        } else if (viewGroup.getPaddingBottom() != 0) {
            viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), 0);
        }

        boolean consumedMask = false;
        for (int count = 0; count < viewGroup.getChildCount(); ++count) {
            View childView = viewGroup.getChildAt(count);
            if (!shouldApplyInsets(childView)) {
                int leftInset = insets.getSystemWindowInsetLeft();
                int rightInset = insets.getSystemWindowInsetRight();

                // In landscape, widen the side insets to cover the display cutout
                if (QMUINotchHelper.hasNotch(viewGroup) && viewGroup.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Taking the larger value lets a cutout wider than the system inset win; for
                    // example, a left inset of 0 with a safe inset of 80 px gives 80.
                    leftInset = Math.max(leftInset, QMUINotchHelper.getSafeInsetLeft(viewGroup));
                    rightInset = Math.max(rightInset, QMUINotchHelper.getSafeInsetRight(viewGroup));
                }

                Rect targetRect = new Rect(leftInset, insets.getSystemWindowInsetTop(), rightInset, useBottom ? 0 : insets.getSystemWindowInsetBottom());
                clearGravityInsets(childView, targetRect);
                // Each child gets the insets rewritten to its trimmed rect, and a child counts as
                // consuming only when a non-null result reports isConsumed.
                WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(childView, insets.replaceSystemWindowInsets(targetRect));
                consumedMask = consumedMask || (childInsets != null && childInsets.isConsumed());
            }
        }
        AppMethodBeat.o(15949);
        return consumedMask;
    }

    /**
     * Platform variant that follows applyCompatInsets, but without the landscape widening of side
     * insets. Under official notch support it consumes the display cutout up front, so children
     * never receive it.
     */
    public boolean applyWindowInsets(ViewGroup viewGroup, WindowInsets insets) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{viewGroup, insets}, this, false, 7319, 4);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        AppMethodBeat.i(15950);
        ++dispatchDepth;
        if (QMUINotchHelper.isNotchOfficialSupport()) {
            // Depth 1 means this is not a call nested inside another applyWindowInsets on this
            // helper.
            if (dispatchDepth == 1) {
                resetNotchRecursively(viewGroup);
            }
            insets = insets.consumeDisplayCutout();
        }
        boolean consumed = false;
        if (insets.hasSystemWindowInsets()) {
            boolean useBottom = false;
            // a large bottom inset is taken as this group's own padding
            if (insets.getSystemWindowInsetBottom() >= bottomInsetThreshold) {
                useBottom = true;
                if (insets.getSystemWindowInsetBottom() != viewGroup.getPaddingBottom()) {
                    viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), insets.getSystemWindowInsetBottom());
                }
            } else if (viewGroup.getPaddingBottom() != 0) {
                viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), 0);
            }

            for (int count = 0; count < viewGroup.getChildCount(); ++count) {
                View childView = viewGroup.getChildAt(count);
                if (!shouldApplyInsets(childView)) {
                    Rect targetRect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop()
                            , insets.getSystemWindowInsetRight(), (useBottom? 0: insets.getSystemWindowInsetBottom()));
                    clearGravityInsets(childView, targetRect);
                    WindowInsets childInsets = childView.dispatchApplyWindowInsets(insets.replaceSystemWindowInsets(targetRect));
                    consumed = consumed || childInsets.isConsumed();
                }
            }
        }
        // Matches the increment above, so the next outermost call sees depth 1 again.
        --dispatchDepth;
        AppMethodBeat.o(15950);
        return consumed;
    }

    private void resetNotchRecursively(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 7319, 5).isSupported) {
            return;
        }

        AppMethodBeat.i(15952);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; ++i) {
                resetNotchRecursively(viewGroup.getChildAt(i));
            }
        }
        AppMethodBeat.o(15952);
    }

    /**
     * True only for views that neither fit system windows nor are inset layouts; the apply methods
     * skip exactly those views, so such views get no insets from here.
     */
    public static boolean shouldApplyInsets(View view) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{view}, null, true, 7319, 6);
        if (result.isSupported) {
            return (boolean) result.result;
        }

        AppMethodBeat.i(15953);
        boolean ignore = view.getFitsSystemWindows() || isInsetLayout(view);
        AppMethodBeat.o(15953);
        return !ignore;
    }

    public static boolean isInsetLayout(View v) {
        return v instanceof IWindowInsetLayout;
    }

    /**
     * Trims insets in place on the edges away from the side a view is pinned to, per axis, and
     * only when the layout size on that axis is not MATCH_PARENT. A missing or unspecified
     * FrameLayout gravity counts as top-left. Example: a WRAP_CONTENT view with gravity
     * RIGHT|BOTTOM and insets (10, 50, 10, 120) ends with (0, 0, 10, 120); centred gravity leaves
     * that axis unchanged.
     */
    public void clearGravityInsets(View view, Rect insets) {
        if (PatchDispatcher.dispatch(new Object[]{view, insets}, this, false, 7319, 7).isSupported) {
            return;
        }

        AppMethodBeat.i(15956);
        // -1: gravity not specified
        int gravity = -1;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams)lp).gravity;
        }
        if (gravity == -1){
            gravity = Gravity.TOP | Gravity.LEFT;
        }

        // don't apply insets along axis that view is fixed to
        if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    insets.right = 0;
                    break;
                case Gravity.RIGHT:
                    insets.left = 0;
                    break;
                default:
                    break;
            }
        }
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    insets.bottom = 0;
                    break;
                case Gravity.BOTTOM:
                    insets.top = 0;
                    break;
                default:
                    break;
            }
        }
        AppMethodBeat.o(15956);
    }
}
