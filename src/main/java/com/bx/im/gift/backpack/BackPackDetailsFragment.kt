/*
 * Shows one paged list of backpack detail records in a SmartRecycleView, picked by the type passed
 * through newInstance. handleArguments stores that type before initView runs. initView uses the
 * type to choose the empty-state text and the quantity format, binds each BackpackDetailItem row
 * and starts the first load. For each page the list calls requestPageData, which sends the type
 * and the list's current anchor to IMApi.getBackpackDetails.
 */
package com.bx.im.gift.backpack

import android.os.Bundle
import android.widget.TextView
import com.bx.core.base.SmartRecycleView
import com.bx.im.R
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.BackpackDetailItem
import com.bx.im.repository.model.BackpackDetailRequest
import com.bx.repository.model.base.PageModel
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.getResString
import io.reactivex.Flowable

class BackPackDetailsFragment : BaseFragment() {

    /**
     * Filled from the fragment arguments in handleArguments. initView compares it with 2, and
     * requestPageData uses 1 when it is null.
     */
    private var type: Int? = 0

    companion object {

        /**
         * @param type  1 => [获得明细]， 2=>[消耗明细]
         */
        fun newInstance(type: Int): BackPackDetailsFragment {
            AppMethodBeat.i(46543)
            val args = Bundle()
            args.putInt("type", type)

            val fragment = BackPackDetailsFragment()
            fragment.arguments = args
            AppMethodBeat.o(46543)

            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.v
    }

    override fun handleArguments(bundle: Bundle) {
        AppMethodBeat.i(46551)
        super.handleArguments(bundle)
        bundle.run {
            type = getInt("type")
        }
        AppMethodBeat.o(46551)
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun initView() {
        AppMethodBeat.i(46552)
        super.initView()

        view?.findViewById<SmartRecycleView>(R.id.M6)?.apply {

            val shownTimesStrPattern: String
            // Type 2 puts a minus sign before the count and any other type puts an x. For example,
            // giftName Rose with num 3 shows as "Rose  -3" or "Rose  x3".
            val emptyText: String = if (type == 2) {
                shownTimesStrPattern = "%s  -%s"
                getResString(R.string.d0)
            } else {
                shownTimesStrPattern = "%s  x%s"
                getResString(R.string.q)
            }

            this.getStateView()?.addState(BackPackEmptyState(emptyText))
            this.getStateView()?.addState(BackPackLoadingState())
            this.getStateView()?.addState(BackPackNetErrorState())

            // Pull-to-refresh is turned off, so only load-more fetches pages after the refresh
            // call below.
            this.setEnableRefresh(false)
            this.setEnableLoadMore(true)

            this.bindItem(R.layout.Y) { itemData: BackpackDetailItem, _: Int ->
                AppMethodBeat.i(46547)
                findViewById<YppImageView>(R.id.d2)?.loadUrl(itemData.giftImg)

                // Counts above 999 are capped, so num 1200 shows as 999+. A null num shows as 0.
                val shownTimes: String = if ((itemData.num ?: 0) > 999) {
                    "999+"
                } else {
                    (itemData.num ?: 0).toString()
                }

                findViewById<TextView>(R.id.l8)?.text = String.format(shownTimesStrPattern,
                    itemData.giftName, shownTimes)
                findViewById<TextView>(R.id.Z7)?.text = itemData.remark
                findViewById<TextView>(R.id.o9)?.text = itemData.time

                AppMethodBeat.o(46547)
            }


            this.adapter.setFooter(R.layout.u) {
                AppMethodBeat.i(46545)
                it.getView<TextView>(R.id.j8)?.text = this@BackPackDetailsFragment.getString(R.string.v)
                AppMethodBeat.o(46545)
            }


            // Passes requestPageData to the list as its page source, together with this fragment.
            this.setRequest(this@BackPackDetailsFragment, this@BackPackDetailsFragment::requestPageData)

            this.refresh()
        }
        AppMethodBeat.o(46552)
    }

    fun requestPageData(): Flowable<ResponseResult<PageModel<BackpackDetailItem>?>> {
        AppMethodBeat.i(46553)
        val t = type ?: 1

        // The anchor is read from the list again on every call, so each request carries the list's
        // current anchor value.
        val backpackDetails = IMApi
            .getBackpackDetails(BackpackDetailRequest(t, view?.findViewById<SmartRecycleView>(R.id.M6)!!.anchor))
        AppMethodBeat.o(46553)

        return backpackDetails
    }

    override fun onDestroyView() {
        AppMethodBeat.i(46558)
        super.onDestroyView()
        AppMethodBeat.o(46558)

    }

}
