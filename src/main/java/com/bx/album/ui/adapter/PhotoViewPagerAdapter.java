/*
 * Shows one full-page image per media item in a ViewPager, loading each item's filePath through
 * YppImageLoader into an inflated page view. The adapter holds the caller's list reference rather
 * than a copy, so callers change that list and then call notifyDataSetChanged. Because
 * getItemPosition answers POSITION_NONE, every notify makes the pager destroy and re-instantiate
 * all live pages instead of keeping old views.
 */
package com.bx.album.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bx.album.R;
import com.bx.core.common.MediaItem;
import com.bx.core.common.YppImageLoader;
import com.bx.core.utils.BussinessUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends PagerAdapter {
    public ArrayList<MediaItem> items;
    public Context context;

    public PhotoViewPagerAdapter(Context context, ArrayList<MediaItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * instantiateItem returns the page View itself, so identity is the whole match test.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(8359);
        // The object is the View that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
        AppMethodBeat.o(8359);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(8361);
        // A null list yields an empty pager instead of throwing.
        int size = items != null ? items.size() : 0;
        AppMethodBeat.o(8361);
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone forces pages to be rebuilt with current list data after each
        // notify.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(8364);
        // Inflating with a null root means the layout's root layout_ attributes are not applied;
        // the pager sizes the page.
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_view_pager, null);
        ImageView photoDrawee = (ImageView) view.findViewById(R.id.photo_drawee);

        // A position beyond the list, a null item or an empty path still adds the page, just with
        // no image loaded.
        if (items != null && items.size() > position) {
            MediaItem gedBean = items.get(position);
            if (gedBean != null) {
                String url = gedBean.filePath;
                if (url != null && BussinessUtil.isNonEmptyString(url)) {
                    YppImageLoader.getInstance().displayUrl(url, photoDrawee);
                }
            }
        }
        container.addView(view);

        AppMethodBeat.o(8364);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        AppMethodBeat.i(8365);
        refreshItems();
        super.notifyDataSetChanged();
        AppMethodBeat.o(8365);
    }

    public final void refreshItems() {

    }
}
