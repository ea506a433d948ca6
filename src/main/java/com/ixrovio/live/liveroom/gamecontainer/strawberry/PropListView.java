/*
 * Shows a horizontal strip of 18dp prop icons, each taking 24dp with its margins, and slides the
 * strip left as props are used up. setProps rebuilds the icons, then hides and shifts past the
 * already-used ones; consumeProp hides one more and animates the shift. setDrawables must run
 * before setProps for the icons to get images, and setProps must run before consumeProp, which
 * reads the icon list.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.List;

public class PropListView extends LinearLayout {

    private Drawable firstDrawable, secondDrawable;
    private List<ImageView> propViews;

    public PropListView(Context context) {
        this(context, null);
    }

    public PropListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(5260);
        setBackgroundResource(R.drawable.live_bg_face_kini_prop);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setPadding(dpToPx(9), 0, dpToPx(9), 0);
        AppMethodBeat.o(5260);
    }

    public void setDrawables(Drawable drawable1, Drawable drawable2) {
        firstDrawable = drawable1;
        secondDrawable = drawable2;
    }

    /**
     * Kinds 0 and 1 pick the two drawables, and any other kind gives an empty icon. The first
     * remain icons are hidden and every icon shifts left by remain slots of 24dp; for example,
     * remain 2 moves them all by 48dp, so the first visible icon sits where the first icon would.
     */
    public void setProps(ArrayList<Integer> props, Integer remain) {
        if (PatchDispatcher.dispatch(new Object[]{props, remain}, this, false, 2569, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(5261);
        // The old icons are dropped, so repeated calls rebuild the strip from scratch.
        removeAllViews();
        if (propViews == null) {
            propViews = new ArrayList<>();
        } else {
            propViews.clear();
        }
        for (Integer kind : props) {
            ImageView propView = new ImageView(getContext());
            if (kind == 0) {
                propView.setImageDrawable(firstDrawable);
            } else if (kind == 1) {
                propView.setImageDrawable(secondDrawable);
            }
            propViews.add(propView);
            MarginLayoutParams layoutParams = new MarginLayoutParams(dpToPx(18), dpToPx(18));
            layoutParams.setMargins(dpToPx(3), 0, dpToPx(3), 0);
            addView(propView, layoutParams);
        }
        for (int i = 0; i < remain; ++i) {
            propViews.get(i).setAlpha(0f);
        }
        for (ImageView propView : propViews) {
            propView.setTranslationX(remain * dpToPx(-24));
        }
        AppMethodBeat.o(5261);
    }

    public void consumeProp(int index) {
        if (PatchDispatcher.dispatch(new Object[]{index}, this, false, 2569, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(5262);
        // index counts from the left; shifting by index + 1 slots matches icons consumed in order,
        // so index 2 slides every icon to 72dp left over 500ms.
        propViews.get(index).setAlpha(0f);
        for (ImageView propView : propViews) {
            propView.animate().translationX((index + 1) * dpToPx(-24)).setDuration(500).start();
        }
        AppMethodBeat.o(5262);
    }

    /**
     * Rounds to the nearest pixel in the same way as the dp conversion used for the face view.
     */
    private int dpToPx(int size) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{size}, this, false, 2569, 2);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(5263);
        final float scale = getResources().getDisplayMetrics().density;
        int px = (int) (size * scale + 0.5f);
        AppMethodBeat.o(5263);
        return px;
    }
}
