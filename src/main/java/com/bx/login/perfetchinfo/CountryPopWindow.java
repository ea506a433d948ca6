/*
 * Pop-up that lets the user pick a country from a letter-indexed list, with a block of hot
 * countries on top. The CountryResult constructor splits the server's groups into hotCountries and
 * countries. initView then wires the close button, configures Pinyin and gives both lists to an
 * IndexableLayout backed by CountryAdapter. A tapped row goes to the registered
 * OnCountryChooseListener, and the window closes. Both constructors call setOutsideDismiss(false),
 * so taps outside the window do not dismiss it.
 */
package com.bx.login.perfetchinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bx.login.R;
import com.bx.login.repository.model.CountryBean;
import com.bx.login.repository.model.CountryListBean;
import com.bx.login.repository.model.CountryResult;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.indexable.layout.IndexableAdapter;
import com.velvatra.indexable.layout.IndexableLayout;
import com.velvatra.indexable.layout.SimpleHeaderAdapter;
import com.velvatra.pinyin.core.Pinyin;
import com.velvatra.pinyin.lexicons.cncity.CnCityDict;
import com.velvatra.popup.BasePopupWindow;
import com.velvatra.util.base.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家选择
 */
public class CountryPopWindow extends BasePopupWindow {
    /**
     * Set by onCreateContentView and read by initView; it is null until onCreateContentView runs.
     */
    public View rootView;
    public OnCountryChooseListener listener;
    /**
     * Filled from the group whose letter is "*" and shown through the header adapter. Both lists
     * only grow, so calling fillCountries a second time appends duplicates.
     */
    public final List<CountryBean> hotCountries = new ArrayList<>();
    public final List<CountryBean> countries = new ArrayList<>();

    public void setOnCountryChooseListener(OnCountryChooseListener listener) {
        this.listener = listener;
    }

    /**
     * fillCountries must run before initView, because initView hands both lists to the layout.
     * initView also needs rootView, which onCreateContentView() assigns, to be set by this point.
     */
    public CountryPopWindow(Context context, CountryResult countryResult) {
        super(context);
        AppMethodBeat.i(33599);
        setOutsideDismiss(false);
        fillCountries(countryResult);
        initView(rootView);
        AppMethodBeat.o(33599);
    }

    /**
     * Builds only the window: it neither fills the lists nor calls initView, so the list stays
     * unbound unless the caller does both.
     */
    public CountryPopWindow(Context context, int attrsRes, int defStyleRes) {
        super(context, attrsRes, defStyleRes);
        AppMethodBeat.i(33601);
        setOutsideDismiss(false);
        AppMethodBeat.o(33601);
    }

    public final void initView(View rootView) {
        AppMethodBeat.i(33604);
        rootView.findViewById(R.id.g).setOnClickListener(this::onCloseClick);
        // init Pinyin
        Pinyin.Config config = Pinyin.newConfig();
        // Pinyin is configured before adapter.setDatas(countries) so it is in place when the adapter
        // receives the data.
        config.with(CnCityDict.getInstance(getContext()));
        Pinyin.init(config);

        IndexableLayout indexableLayout = rootView.findViewById(R.id.y);
        indexableLayout.setOverlayStyle_Center();
        indexableLayout.showAllLetter(true);
        indexableLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        IndexableAdapter<CountryBean> adapter = new CountryAdapter();
        // The header reuses the content adapter, so hot countries are drawn with the same row
        // holders. They appear under the index title "*", the same letter fillCountries uses to
        // pick them out.
        indexableLayout.addHeaderAdapter(new SimpleHeaderAdapter<>(adapter, "*", null, hotCountries));
        indexableLayout.setAdapter(adapter);
        adapter.setOnItemContentClickListener((view, originalPosition, currentPosition, entity) -> onCountryClick(view, originalPosition,
                currentPosition, entity));
        adapter.setDatas(countries);
        AppMethodBeat.o(33604);
    }

    /**
     * With no listener set, a tap does nothing and dismissPopup() is not called.
     */
    private void onCountryClick(View v, int originalPosition, int currentPosition, CountryBean entity) {
        AppMethodBeat.i(33609);
        if (listener != null) {
            listener.onCountryChoose(entity);
            dismissPopup();
        }
        AppMethodBeat.o(33609);
    }

    private void onCloseClick(View v) {
        AppMethodBeat.i(33612);
        dismissPopup();
        AppMethodBeat.o(33612);
    }

    @Override
    public View onCreateContentView() {
        AppMethodBeat.i(33602);
        rootView = inflateView(R.layout.l);
        AppMethodBeat.o(33602);
        return rootView;
    }

    /**
     * Routes each group by its letter. For example, groups "*", "A" and "B" put the "*" countries
     * into hotCountries, and the A and B countries, in server order, into countries. Groups whose
     * country lists are empty are skipped. A null result throws NullPointerException on
     * result.countryList.
     */
    public void fillCountries(CountryResult result) {
        AppMethodBeat.i(33606);
        if (!ListUtils.isEmpty(result.countryList)) {
            for (CountryListBean listBean : result.countryList) {
                if (TextUtils.equals(listBean.letter, "*")) {
                    if (!ListUtils.isEmpty(listBean.countries)) {
                        hotCountries.addAll(listBean.countries);
                    }
                } else {
                    if (!ListUtils.isEmpty(listBean.countries)) {
                        countries.addAll(listBean.countries);
                    }
                }
            }
        }
        AppMethodBeat.o(33606);
    }

    /**
     * Receives the chosen CountryBean just before the window is dismissed.
     */
    public interface OnCountryChooseListener {
        void onCountryChoose(CountryBean countryBean);
    }
}
