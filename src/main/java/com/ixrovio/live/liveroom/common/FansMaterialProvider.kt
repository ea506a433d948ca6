/*
 * Keeps fan medal materials and maps medal codes to label strings. A fetch on the IO scheduler
 * stores the list in memory and in LivePreference, but the lookups read only the preference copy.
 * When that copy is null or empty, a lookup starts the fetch and returns null. Labels therefore
 * appear only on calls made after the response has been saved.
 */
package com.ixrovio.live.liveroom.common

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.user.model.FansMaterialBean
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.network.XxqResultSubscriber
import io.reactivex.schedulers.Schedulers

/**
 * desc   : 一块素材管理
 */
object FansMaterialProvider {

    /**
     * Set only by a successful response. While it is non-null, requestMaterials skips the network,
     * but the lookups never read this field.
     */
    private var materials: List<FansMaterialBean>? = null

    fun requestMaterials() {
        AppMethodBeat.i(18785);
        if (materials != null) {
            AppMethodBeat.o(18785);
            return
        }
        LiveApi.getFansMaterials()
            .subscribeOn(Schedulers.io())
            .subscribe(object : XxqResultSubscriber<List<FansMaterialBean>>() {
                override fun onSuccesses(models: List<FansMaterialBean>?) {
                    AppMethodBeat.i(18753);
                    AppMethodBeat.i(18750);
                    // A null models value leaves the field null, so a later call fetches again.
                    materials = models

                    //save to local
                    LivePreference.getInstance().saveFansMaterials(models)
                    AppMethodBeat.o(18750);
                    AppMethodBeat.o(18753);
                }
            })
        AppMethodBeat.o(18785);
    }

    private fun getMaterials(): List<FansMaterialBean>? {
        AppMethodBeat.i(18787);

        val materialCache = LivePreference.getInstance().getFansMaterials()
        if (materialCache.isNullOrEmpty()) {
            requestMaterials()
            AppMethodBeat.o(18787);
            return null;
        }

        AppMethodBeat.o(18787);
        return materialCache
    }

    /**
     * 使用默认尺寸（14）的牌子
     */
    fun getMedalLabel(medalCode: String?): String? {
        AppMethodBeat.i(18789);
        val medalLabel = getMedalLabelForSize(medalCode, 14)
        AppMethodBeat.o(18789);
        return medalLabel
    }

    fun getMedalLabelForSize(medalCode: String?, size: Int): String? {
        AppMethodBeat.i(18790);
        val firstOrNull = getMaterials()?.firstOrNull { medalCode == it.medalCode }
        // Size 14 maps to label2x, 16 to label3x, and any other size, such as 12, to label1x. An
        // unmatched code or an empty cache gives null.
        val medalLabel = when (size) {
            14 -> firstOrNull?.label2x
            16 -> firstOrNull?.label3x
            else -> firstOrNull?.label1x
        }
        AppMethodBeat.o(18790);
        return medalLabel
    }

    fun getMedalLabel3x(medalCode: String?): String {
        AppMethodBeat.i(18792)
        val medalLabel3x = getMaterials()?.firstOrNull { medalCode == it.medalCode }?.label3x
        AppMethodBeat.o(18792);
        // Returns an empty string instead of null when the cache is empty or no material matches.
        return medalLabel3x ?: ""
    }

}
