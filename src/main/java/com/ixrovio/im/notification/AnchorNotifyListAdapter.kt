/*
 * Feeds MsgUnionModel items into a multi-type list with two registered item providers and maps
 * each item to view type 0 or 1 by its patternId. The init block calls finishInitialize once base
 * construction is done. getViewType only wraps resolveViewType in AppMethodBeat markers, so any
 * change to the type mapping belongs in resolveViewType.
 */
package com.ixrovio.im.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.session.viewholder.NoticeAnchorViewHolder
import com.ixrovio.im.session.provider.UnionCardProvider
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.MultipleItemRvAdapter
import com.velvatra.avenger.base.PatchDispatcher

class AnchorNotifyListAdapter(data: List<MsgUnionModel>) : MultipleItemRvAdapter<MsgUnionModel, BaseViewHolder>(data) {

    init {
        AppMethodBeat.i(45959)
        finishInitialize()
        AppMethodBeat.o(45959)
    }

    override fun registerItemProvider() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1502, 1).isSupported) {
            return
        }
        AppMethodBeat.i(45957)
        providerDelegate.apply {
            registerProvider(NoticeAnchorViewHolder())
            registerProvider(UnionCardProvider())

        }
        AppMethodBeat.o(45957)

    }

    override fun getViewType(model: MsgUnionModel?): Int {
        AppMethodBeat.i(45956)
        val viewType = resolveViewType(model)
        AppMethodBeat.o(45956)
        return viewType
    }

    private fun resolveViewType(model: MsgUnionModel?): Int {
        // When the dispatcher handles the call, its result is cast to Int and used as the view
        // type.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 1502, 0)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(45954)
        // pattern 3 uses view type 0, everything else view type 1
        var type = 1
        // Worked cases: patternId 3 gives 0, patternId 5 gives 1, and a null model or null
        // patternId also gives 1, because the safe call fails the first check.
        if ((model?.patternId != null) && (model.patternId == 3)) {
            type = 0
        }
        AppMethodBeat.o(45954)
        return type
    }
}
