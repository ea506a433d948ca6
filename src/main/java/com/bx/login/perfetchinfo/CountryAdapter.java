/*
 * Renders a letter-grouped country list: title rows show an index letter, and content rows show a
 * country's name and dialing code. The indexable layout calls the create methods to inflate a row
 * and wrap it in one of the two nested holders, then calls the bind methods to fill it. Each bind
 * method checks the holder's type first, so a holder of the other kind is left untouched.
 * onBindContentViewHolder delegates to the public bindContent, which holds the content binding.
 */
package com.bx.login.perfetchinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.login.R;
import com.bx.login.repository.model.CountryBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.indexable.layout.IndexableAdapter;

/**
 * 国家适配器
 */
public class CountryAdapter extends IndexableAdapter<CountryBean> {

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, CountryBean entity) {
        AppMethodBeat.i(33591);
        bindContent(viewHolder, entity);
        AppMethodBeat.o(33591);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder viewHolder, String indexTitle) {
        AppMethodBeat.i(33588);
        // Only group holders are filled; a content holder passed here keeps whatever text it
        // showed before.
        if (viewHolder instanceof CountryGroupViewHolder) {
            CountryGroupViewHolder holder = (CountryGroupViewHolder) viewHolder;
            holder.title.setText(indexTitle);
        }
        AppMethodBeat.o(33588);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        AppMethodBeat.i(33586);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.i, parent, false);
        RecyclerView.ViewHolder viewHolder = new CountryContentViewHolder(view);
        AppMethodBeat.o(33586);
        return viewHolder;
    }

    /**
     * Group rows use layout j and always produce a CountryGroupViewHolder, the type onBindTitleViewHolder expects.
     */
    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        AppMethodBeat.i(33584);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.j, parent, false);
        RecyclerView.ViewHolder viewHolder = new CountryGroupViewHolder(view);
        AppMethodBeat.o(33584);
        return viewHolder;
    }

    /**
     * Writes countryName and countryCode straight into the two text views, with no prefix or
     * formatting. A null locationEntity throws only when the holder is a CountryContentViewHolder,
     * since the type check comes first.
     */
    public void bindContent(RecyclerView.ViewHolder holder, CountryBean locationEntity) {
        AppMethodBeat.i(33590);
        if (holder instanceof CountryContentViewHolder) {
            CountryContentViewHolder vh = ((CountryContentViewHolder) holder);
            vh.nameText.setText(locationEntity.countryName);
            vh.codeText.setText(locationEntity.countryCode);
        }
        AppMethodBeat.o(33590);
    }

    /**
     * Looks up its title view once, at construction, so binding only sets text.
     */
    public static class CountryGroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public CountryGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(33581);
            title = itemView.findViewById(R.id.D);
            AppMethodBeat.o(33581);
        }
    }

    /**
     * Finds both row views by id once, so binding a recycled row does not search the view tree
     * again.
     */
    public static class CountryContentViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView codeText;

        public CountryContentViewHolder(@NonNull View itemView) {
            super(itemView);
            AppMethodBeat.i(33580);
            nameText = itemView.findViewById(R.id.k);
            codeText = itemView.findViewById(R.id.t);
            AppMethodBeat.o(33580);
        }
    }
}
