/*
 * Binds each PoiItem row of a location list and keeps one selected item. convert delegates to
 * bindPoiItem, which picks the row texts and asks isSelectedPoi whether to show R.id.m. When
 * nothing is selected yet, isSelectedPoi makes the row at position 0 the selection. selectPoiItem
 * replaces the selection and rebinds every row.
 */
package com.bx.im.location

import com.amap.api.services.core.PoiItem
import com.bx.core.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class MessageLocationAdapter(poiItems: List<PoiItem>?) : BaseQuickAdapter<PoiItem, BaseViewHolder>(
    R.layout.j,
    poiItems
) {
    var selectedPoiItem: PoiItem? = null
        private set

    override fun convert(helper: BaseViewHolder, item: PoiItem?) {
        AppMethodBeat.i(48589)
        bindPoiItem(helper, item)
        AppMethodBeat.o(48589)
    }

    fun bindPoiItem(helper: BaseViewHolder, poiItem: PoiItem?) {
        AppMethodBeat.i(48588)
        poiItem ?: run {
            AppMethodBeat.o(48588)
            return
        }
        // Only an item whose poiId equals the literal "YPP1001" gets its snippet as main text and
        // an empty second text; any other item shows its title, with cityName, adName and snippet
        // joined without separators.
        val isNotCurrentLocation = "YPP1001" != poiItem.poiId

        val primaryTxt = if (!isNotCurrentLocation) poiItem.snippet else poiItem.title

        val secondaryTxt =
            if (!isNotCurrentLocation) "" else poiItem.cityName + poiItem.adName + poiItem.snippet

        helper.run {
            setGone(R.id.S, isNotCurrentLocation)
            setText(R.id.T, primaryTxt)
            setText(R.id.S, secondaryTxt)

            setVisible(R.id.m, isSelectedPoi(poiItem, this.adapterPosition))
        }
        AppMethodBeat.o(48588)
    }


    fun isSelectedPoi(poiItem: PoiItem?, position: Int): Boolean {
        AppMethodBeat.i(48590)
        // Querying can set the selection, so with rows A and B and nothing chosen, binding A at
        // position 0 selects A: A returns true and B false, matched by poiId.
        if (selectedPoiItem == null && position == 0) {
            selectedPoiItem = poiItem
        }
        val ret = if ((selectedPoiItem == null) || (poiItem == null)) false
        else (selectedPoiItem?.poiId == poiItem.poiId)
        AppMethodBeat.o(48590)
        return ret
    }

    fun selectPoiItem(poiItem: PoiItem) {
        AppMethodBeat.i(48591)
        // Stores a new PoiItem holding the fields copied here, not the passed instance;
        // notifyDataSetChanged then rebinds all rows so the mark moves.
        selectedPoiItem = PoiItem(poiItem.poiId, poiItem.latLonPoint, poiItem.title, poiItem.snippet)
        selectedPoiItem?.apply {
            adName = poiItem.adName
            adCode = poiItem.adCode
            cityName = poiItem.cityName
            businessArea = poiItem.businessArea
            cityCode = poiItem.cityCode
            direction = poiItem.direction
        }
        this.notifyDataSetChanged()
        AppMethodBeat.o(48591)
    }

    companion object
}
