/*
 * Supplies the views for an indexed country list built on IndexableAdapter, which asks for two
 * kinds of holder: letter-group headers and content rows. Headers are created and bound with an
 * index title, and rows are bound from a CountryBean with its name and code. Each method that
 * checks PatchDispatcher returns the dispatched result when it reports isSupported, instead of
 * running its own body. Inside each body, AppMethodBeat.i and AppMethodBeat.o calls with the same
 * number bracket the work.
 */
package com.ixrovio.login.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.login.R;
import com.ixrovio.login.data.response.CountryBean;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.indexable.layout.IndexableAdapter;

/**
 * Indexed country list: letter group headers and rows with country name and code.
 */
public class CountryAdapter extends IndexableAdapter<CountryBean> {

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // A supported result is cast and returned as the header holder, and the inflation below is
        // skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parent}, this, false, 1993, 0);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        AppMethodBeat.i(30165);
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        // Parent is still passed so the layout's root parameters are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_group_country_list_pop, parent, false);
        CountryGroupViewHolder holder = new CountryGroupViewHolder(view);
        AppMethodBeat.o(30165);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parent}, this, false, 1993, 1);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        AppMethodBeat.i(30166);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_item_country_list_pop, parent, false);
        CountryContentViewHolder holder = new CountryContentViewHolder(view);
        AppMethodBeat.o(30166);
        return holder;
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        if (PatchDispatcher.dispatch(new Object[]{holder, indexTitle}, this, false, 1993, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(30167);
        // The instanceof check turns a holder of any other type into a no-op rather than a
        // ClassCastException.
        if (holder instanceof CountryGroupViewHolder) {
            CountryGroupViewHolder.getLetterView((CountryGroupViewHolder) holder).setText(indexTitle);
        }
        AppMethodBeat.o(30167);
    }

    /**
     * Writes the bean's name into the view with id city and its code into the view with id count.
     * The getters are called without a null check, so entity must be non-null whenever the holder
     * is a content holder.
     */
    public void bindCountry(RecyclerView.ViewHolder holder, CountryBean entity) {
        if (PatchDispatcher.dispatch(new Object[]{holder, entity}, this, false, 1993, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(30168);
        // Holders of another type are left as they are, matching the header binding above.
        if (holder instanceof CountryContentViewHolder) {
            CountryContentViewHolder.getCityView((CountryContentViewHolder) holder).setText(entity.getCountryName());
            CountryContentViewHolder.getCountView((CountryContentViewHolder) holder).setText(entity.getCountryCode());
        }
        AppMethodBeat.o(30168);
    }

    /**
     * There is no dispatch check here, so patching goes through bindCountry.
     */
    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CountryBean entity) {
        AppMethodBeat.i(30169);
        bindCountry(holder, entity);
        AppMethodBeat.o(30169);
    }

    /**
     * Looks up both text views once in the constructor, so binding does no findViewById calls. The
     * static getters read them from a given holder.
     */
    public static class CountryContentViewHolder extends RecyclerView.ViewHolder {
        private final TextView cityView;
        private final TextView countView;

        public static TextView getCityView(CountryContentViewHolder listContentViewHolder) {
            return listContentViewHolder.cityView;
        }

        public static TextView getCountView(CountryContentViewHolder listContentViewHolder) {
            return listContentViewHolder.countView;
        }

        public CountryContentViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(30133);
            this.cityView = itemView.findViewById(R.id.city);
            this.countView = itemView.findViewById(R.id.count);
            AppMethodBeat.o(30133);
        }
    }

    /**
     * Header holder that keeps the view with id letter, found once at construction.
     */
    public static class CountryGroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView letterView;

        public static TextView getLetterView(CountryGroupViewHolder listGroupViewHolder) {
            return listGroupViewHolder.letterView;
        }

        public CountryGroupViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(30164);
            this.letterView = itemView.findViewById(R.id.letter);
            AppMethodBeat.o(30164);
        }
    }
}
