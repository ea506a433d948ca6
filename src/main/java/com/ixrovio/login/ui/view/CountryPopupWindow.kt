/*
 * Builds a country picker popup from a CountryResult, with the hot countries as a header section
 * over the indexed list of all countries. Callers set a listener, optionally a gravity, then call
 * show().
 */
package com.ixrovio.login.ui.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovio.login.R
import com.ixrovio.login.adapter.CountryAdapter
import com.ixrovio.login.data.response.CountryBean
import com.ixrovio.login.data.response.CountryResult
import com.velvatra.indexable.layout.IndexableLayout
import com.velvatra.indexable.layout.SimpleHeaderAdapter
import com.velvatra.popup.BasePopupWindow

/**
 * The login's country picker: the hot countries under "*", then all of them indexed by name; a
 * picked country goes to the listener and closes the picker.
 */
class CountryPopupWindow(context: Context, countryResult: CountryResult) : BasePopupWindow(context) {

    fun interface OnCountryChooseListener {
        fun onCountryChoose(countryBean: CountryBean)
    }

    private var listener: OnCountryChooseListener? = null

    init {
        // Tapping outside does not close the picker; only the close button or a pick does.
        setOutsideDismiss(false)
        findViewById<View>(R.id.countryClose).setOnClickListener { dismissPopup() }
        val list = findViewById<IndexableLayout>(R.id.countryList)
        list.setLayoutManager(LinearLayoutManager(context))
        val adapter = CountryAdapter()
        // The hot countries become a header section titled "*" on the same adapter, so they render
        // like indexed rows; a null list gives an empty section.
        list.addHeaderAdapter(SimpleHeaderAdapter(adapter, "*", null, countryResult.hotCountries ?: arrayListOf()))
        list.setAdapter(adapter)
        adapter.setOnItemContentClickListener { _, _, _, entity ->
            listener?.let {
                it.onCountryChoose(entity)
                dismissPopup()
            }
        }
        adapter.setDatas(countryResult.countries ?: arrayListOf())
    }

    override fun onCreateContentView(): View {
        return inflateView(R.layout.login_popup_country)
    }

    fun setOnCountryChooseListener(listener: OnCountryChooseListener?) {
        this.listener = listener
    }

    /**
     * Only sets the gravity; show() is still needed to display the popup.
     */
    fun showAtLocation(gravity: Int) {
        setPopupGravity(gravity)
    }

    fun show() {
        showPopupWindow()
    }
}
