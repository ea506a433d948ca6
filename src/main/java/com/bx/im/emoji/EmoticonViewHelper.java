/*
 * Builds and owns the fragment list behind an emoticon ViewPager. The constructor fills it with a
 * system emoji page, then one page per local sticker category from StickerManager, and then
 * attaches a FragmentPagerAdapter that reads the lists pages and pageIds. addPage keeps those two
 * lists in step. addCategories inserts more pages later and notifies the adapter. showTab and
 * getCurrentFragment check the pager's position against the same list.
 */
package com.bx.im.emoji;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bx.im.emoji.container.EmojiBaseFragment;
import com.bx.im.emoji.container.GifImgEmojiFragment;
import com.bx.im.emoji.container.IEmoticonSelectedListener;
import com.bx.im.emoji.container.ImgTxtEmojiFragment;
import com.bx.im.emoji.container.PersonalCollectEmojiFragment;
import com.bx.im.emoji.container.SystemEmojiFragment;
import com.bx.im.emoji.container.entity.IEmojiCategoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the pages of the emoticon picker: page 0 the system emojis, then one page per local sticker
 * category, with loaded categories inserted at the offset their tabs take.
 */
public class EmoticonViewHelper {

    /** Category type of the user's collected emojis. */
    public static final int TYPE_COLLECT = 3;
    /** Category type of animated emojis. */
    public static final int TYPE_GIF = 5;

    /** Page ids stay unique across helpers, so a pager never reattaches a page of an older helper. */
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final IEmoticonSelectedListener listener;
    private final ViewPager viewPager;
    private final Bundle extMap;
    /**
     * pages and pageIds are parallel: index i of each describes the same page, so every insertion
     * goes through addPage.
     */
    private final List<Fragment> pages = new ArrayList<>();
    private final List<Long> pageIds = new ArrayList<>();
    private final PagerAdapter adapter;

    public EmoticonViewHelper(FragmentActivity activity, IEmoticonSelectedListener listener, ViewPager viewPager, Bundle extMap) {
        this(activity.getSupportFragmentManager(), listener, viewPager, extMap);
    }

    public EmoticonViewHelper(Fragment fragment, IEmoticonSelectedListener listener, ViewPager viewPager, Bundle extMap) {
        this(fragment.getChildFragmentManager(), listener, viewPager, extMap);
    }

    /**
     * The public constructors differ only in which FragmentManager hosts the pages: the activity's
     * own, or a fragment's child manager.
     */
    private EmoticonViewHelper(FragmentManager fragmentManager, IEmoticonSelectedListener listener, ViewPager viewPager, Bundle extMap) {
        this.listener = listener;
        this.viewPager = viewPager;
        this.extMap = extMap;
        addPage(pages.size(), SystemEmojiFragment.Companion.newInstance(extMap));
        for (LocalStickerCategory category : StickerManager.getInstance().getCategories()) {
            addPage(pages.size(), ImgTxtEmojiFragment.Companion.newInstance(category, extMap));
        }
        adapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id comes from pageIds, not the position, so after an insert shifts the pages
                // the adapter finds each fragment by its own id rather than reusing the one that
                // used to sit at that position.
                return pageIds.get(position);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Reporting each page's current index lets the pager move kept pages after an
                // insert; a fragment no longer in the list gets POSITION_NONE and is removed.
                int index = pages.indexOf(object);
                return index < 0 ? POSITION_NONE : index;
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };
        viewPager.setAdapter(adapter);
    }

    private void addPage(int index, Fragment page) {
        // Only EmojiBaseFragment pages get the listener, and they get it whether they are built in
        // the constructor or in addCategories.
        if (page instanceof EmojiBaseFragment) {
            ((EmojiBaseFragment) page).setListener(listener);
        }
        pages.add(index, page);
        // getAndIncrement gives each page a fresh id even when two helpers build pages at the same
        // time.
        pageIds.add(index, NEXT_ID.getAndIncrement());
    }

    /** Inserts a page per loaded category from offsetIndex on, in the order of the list. */
    public void addCategories(List<? extends IEmojiCategoryBean> categories, int offsetIndex) {
        // Clamped into 0..size: with 3 pages, an offset of 7 appends at 3 and an offset of -1
        // inserts at 0.
        int index = Math.max(0, Math.min(offsetIndex, pages.size()));
        for (IEmojiCategoryBean category : categories) {
            addPage(index++, createPage(category));
        }
        // One notification after all the inserts, so the pager rebinds once.
        adapter.notifyDataSetChanged();
    }

    private Fragment createPage(IEmojiCategoryBean category) {
        // Any type other than 3 (collect) or 5 (gif) falls back to the image-and-text page.
        switch (category.getType()) {
            case TYPE_COLLECT:
                return PersonalCollectEmojiFragment.Companion.newInstance(category, extMap);
            case TYPE_GIF:
                return GifImgEmojiFragment.Companion.newInstance(category, extMap);
            default:
                return ImgTxtEmojiFragment.Companion.newInstance(category, extMap);
        }
    }

    /** Shows the page of the tab at index; an index past the pages is ignored. */
    public void showTab(int index) {
        if (index >= 0 && index < pages.size()) {
            // false jumps to the page without the scroll animation.
            viewPager.setCurrentItem(index, false);
        }
    }

    @Nullable
    public Fragment getCurrentFragment() {
        int index = viewPager.getCurrentItem();
        // Null while the pager is empty or its current item falls outside the list.
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }
}
