/*
 * RecyclerView adapter that shows games as icon-and-name cells and passes a tapped cell's game to
 * the GameChangedListener. onCreateViewHolder delegates to createGameViewHolder, which inflates
 * the cell layout into a GiftPagerItemViewHolder. onBindViewHolder casts to that holder and
 * delegates to bindGameItem. The listener field is read when a tap happens, so setListener after
 * binding still takes effect.
 */
package com.bx.im.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.im.R;
import com.bx.im.repository.model.GameInfoBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameItemAdapter extends RecyclerView.Adapter {
    public GameChangedListener listener;
    /**
     * Held by reference, so changes to the caller's list show on the next bind; null is allowed.
     */
    public List<GameInfoBean> gameList;
    public LayoutInflater inflater;

    public GameItemAdapter(Context context, List<GameInfoBean> data) {
        AppMethodBeat.i(40558);
        this.gameList = data;
        this.inflater = LayoutInflater.from(context);
        AppMethodBeat.o(40558);
    }

    private void dispatchItemClick(GameInfoBean item, View view) {
        AppMethodBeat.i(40564);
        // With no listener set, taps are ignored.
        if (listener != null)
            listener.onGameSelected(item);
        AppMethodBeat.o(40564);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(40561);
        // A null list counts as zero cells, so binding never reads it.
        int size = gameList == null ? 0 : gameList.size();
        AppMethodBeat.o(40561);
        return size;
    }

    public void bindGameItem(@NotNull GiftPagerItemViewHolder holder, int position) {
        AppMethodBeat.i(40560);
        final GameInfoBean item = gameList.get(position);
        // A null entry is skipped, and nothing in the recycled cell is reset.
        if (item != null) {
            GiftPagerItemViewHolder.getIconView(holder).loadUrl(item.iconUrl);
            GiftPagerItemViewHolder.getNameView(holder).setText(item.gameName);
            // The lambda captures this position's item, so the tap reports the game that was
            // bound.
            GiftPagerItemViewHolder.getRootLayout(holder).setOnClickListener(view -> dispatchItemClick(item, view));
        }
        AppMethodBeat.o(40560);
    }

    @NotNull
    public GiftPagerItemViewHolder createGameViewHolder(@NotNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(40559);
        View view = inflater.inflate(R.layout.im_item_game_grid, parent, false);
        GiftPagerItemViewHolder holder = new GiftPagerItemViewHolder(view);
        AppMethodBeat.o(40559);
        return holder;
    }

    public void setListener(GameChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(40562);
        // The cast holds because onCreateViewHolder only creates GiftPagerItemViewHolder.
        bindGameItem((GiftPagerItemViewHolder) holder, position);
        AppMethodBeat.o(40562);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(40563);
        GiftPagerItemViewHolder holder = createGameViewHolder(parent, viewType);
        AppMethodBeat.o(40563);
        return holder;
    }

    /**
     * Looks up the root, icon and name views once per cell; the static getters just return those
     * fields.
     */
    public static class GiftPagerItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public YppImageView iconView;
        public TextView nameView;

        public GiftPagerItemViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(40556);
            rootLayout = itemView.findViewById(R.id.root_layout);
            iconView = itemView.findViewById(R.id.course_icon);
            nameView = itemView.findViewById(R.id.course_name);
            AppMethodBeat.o(40556);
        }

        public static YppImageView getIconView(GiftPagerItemViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameView(GiftPagerItemViewHolder holder) {
            return holder.nameView;
        }

        public static LinearLayout getRootLayout(GiftPagerItemViewHolder holder) {
            return holder.rootLayout;
        }
    }
}
