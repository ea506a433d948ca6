/*
 * Shows a horizontal row of images, one per URL string, inside an inner LinearLayout that is added
 * to this view. Each image is sized itemWidth by itemHeight, taken from R.dimen.a or from the X1
 * styleable attributes in XML, with a 2 dp gap on its right. setCategories stores the list and
 * rebuilds the row through refreshViews, which hides the whole view when there is nothing to show.
 */
package com.bx.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;

import java.util.List;

/**
 * 自定义大神分类显示
 */
public class ViewGodCategory extends LinearLayout {

    public LinearLayout container;
    public int itemWidth;
    public int itemHeight;
    public List<String> categories;

    public ViewGodCategory(Context context) {
        super(context);
        AppMethodBeat.i(9337);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.a);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.a);
        initContainer();
        AppMethodBeat.o(9337);
    }

    public ViewGodCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9338);
        itemWidth = getResources().getDimensionPixelSize(R.dimen.a);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.a);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.X1);
        // The XML attributes Z1 and Y1 override width and height; the R.dimen.a default stays when
        // they are absent.
        itemWidth = ta.getDimensionPixelSize(R.styleable.Z1,
                itemWidth);

        itemHeight = ta.getDimensionPixelSize(R.styleable.Y1,
                itemHeight);

        initContainer();
        ta.recycle();
        AppMethodBeat.o(9338);
    }

    /**
     * 设置分类数据
     */
    public void setCategories(List<String> categories) {
        AppMethodBeat.i(9342);
        // A null or empty list only clears the images. The old categories field and the current
        // visibility are kept, unlike refreshViews, which would hide the view.
        if (categories == null || categories.isEmpty()) {
            container.removeAllViews();
            AppMethodBeat.o(9342);
            return;
        }
        this.categories = categories;
        refreshViews();
        AppMethodBeat.o(9342);
    }

    public final void initContainer() {
        AppMethodBeat.i(9340);
        container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);
        // Centers the inner row vertically within this layout.
        setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
        AppMethodBeat.o(9340);
    }

    /**
     * 刷新子布局
     */
    public void refreshViews() {
        AppMethodBeat.i(9343);
        container.removeAllViews();
        if (categories != null && categories.size() > 0) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            float dens = dm.density;
            // One params object is shared by every image, so all get the same size and margin. The
            // 2 dp margin becomes, for example, 6 px at density 3.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.rightMargin = (int) (2 * dens);
            for (String s : categories) {
                YppImageView view = new YppImageView(getContext());
                container.addView(view, params);
                view.setShapeMode(1);
                view.loadUrl(s);
            }

            setVisibility(VISIBLE);
        } else {
            // A null or empty list hides the whole view.
            setVisibility(GONE);
        }
        AppMethodBeat.o(9343);
    }
}
