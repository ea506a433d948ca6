/*
 * ViewPager adapter that splits a game list into pages of eight and shows each page as a
 * four-column grid. instantiateItem inflates a page and copies its slice of the list. bindPageGrid
 * then attaches a new GameItemAdapter to the page and hands it the current listener.
 * getItemPosition returns POSITION_NONE, so every page is rebuilt on notifyDataSetChanged.
 */
package com.bx.im.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bx.im.R;
import com.bx.im.repository.model.GameInfoBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GamePagerAdapter extends PagerAdapter {
    public GameChangedListener listener;
    public Context context;
    public List<GameInfoBean> gameList;
    public LayoutInflater inflater;

    /**
     * courseId is accepted but not stored.
     */
    public GamePagerAdapter(Context context, List<GameInfoBean> data, String courseId) {
        AppMethodBeat.i(40566);
        this.context = context;
        this.gameList = data;
        this.inflater = LayoutInflater.from(context);
        AppMethodBeat.o(40566);
    }

    /**
     * Each page gets its own adapter, and the listener is copied here. Call setListener before
     * pages are built, or existing pages won't receive it.
     */
    public final void bindPageGrid(RecyclerView rv, List<GameInfoBean> totalList, List<GameInfoBean> list) {
        AppMethodBeat.i(40569);
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        GameItemAdapter adapter = new GameItemAdapter(context, list);
        rv.setAdapter(adapter);
        adapter.setListener(listener);
        AppMethodBeat.o(40569);
    }

    public void setListener(GameChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(40570);
        container.removeView((View) object);
        AppMethodBeat.o(40570);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(40567);
        if (gameList != null) {
            // Ceiling division by eight: 17 games gives 17/8=2 with remainder 1, so 3 pages; 16
            // games gives exactly 2.
            int count = gameList.size() % 8 > 0 ? gameList.size() / 8 + 1 : gameList.size() / 8;
            AppMethodBeat.o(40567);
            return count;
        }
        AppMethodBeat.o(40567);
        return 0;
    }

    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        AppMethodBeat.i(40568);
        View contentView = inflater.inflate(R.layout.im_item_game_pager, container, false);
        RecyclerView rv = contentView.findViewById(R.id.rv_courses);
        // Example with 17 games: page 2 starts at 16, its end 24 is clamped to 17, so it holds one
        // game.
        if (gameList.size() > position * 8) {
            int end = (position + 1) * 8;
            if (end >= gameList.size()) {
                end = gameList.size();
            }
            // Copying the subList keeps the page's list independent of later structural changes to
            // gameList.
            List<GameInfoBean> list = new ArrayList<>();
            list.addAll(gameList.subList(position * 8, end));
            bindPageGrid(rv, gameList, list);
        }
        // The page view is both added to the container and returned as the key, which
        // isViewFromObject compares by identity.
        container.addView(contentView);
        AppMethodBeat.o(40568);
        return contentView;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        return view == object;
    }
}
