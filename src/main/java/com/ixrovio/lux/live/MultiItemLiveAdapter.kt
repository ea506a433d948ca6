/*
 * Feeds a RecyclerView with HomeItemInfo rows, picks a view delegate for each row by its item
 * type, and reports rows that come on screen. The init block registers one delegate per type id.
 * It keeps the banner delegate in bannerHolder, so startBanner and stopBanner reach the same
 * instance that draws the banner rows. onViewAttachedToWindow forwards an exposure event to
 * exposeListener, which stays null until setExposeListener is called. Detaching is routed through
 * detachHolder. Several methods first consult PatchDispatcher.dispatch and skip their body when it
 * reports isSupported.
 */
package com.ixrovio.lux.live

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.BannerItemViewHolder
import com.ixrovio.lux.live.holder.CategoryListHolder
import com.ixrovio.lux.live.holder.CheckAllLiveViewHolder
import com.ixrovio.lux.live.holder.EmptyViewViewHolder
import com.ixrovio.lux.live.holder.FollowLiveItemViewHolder
import com.ixrovio.lux.live.holder.LiveItemViewHolder
import com.ixrovio.lux.live.holder.SubHeadingItemViewHolder
import com.ixrovio.lux.live.holder.ZeroPositionViewHolder
import com.ixrovio.lux.live.track.ExposeListener
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

class MultiItemLiveAdapter(data: List<HomeItemInfo>?, categoryId: Int, fragment: BaseFragment,
                           categoryTrackListener: CategoryListHolder.OnCategoryTrackListener? = null)
    : BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(data) {

    private var exposeListener: ExposeListener? = null

    private var categoryTrackListener: CategoryListHolder.OnCategoryTrackListener? = null

    private var bannerHolder : BannerItemViewHolder? = null

    init {
        AppMethodBeat.i(7155)

        // The qualified name targets the property, while the bare name refers to the constructor
        // parameter of the same name.
        this@MultiItemLiveAdapter.categoryTrackListener = categoryTrackListener

        //订阅中心头部
        val holder = FollowLiveItemViewHolder()

        //房间列表
        val holder1 = LiveItemViewHolder()

        // These type ids must equal the values HomeItemInfo.getItemType returns.
        // HomeItemInfoTransferUtil produces 101 for room rows and 103 for the category row, which
        // land on the LiveItemViewHolder and CategoryListHolder delegates.
        addItemViewDelegate(108, ZeroPositionViewHolder())

        //订阅中心头部
        addItemViewDelegate(100, holder)

        //房间列表
        addItemViewDelegate(101, holder1)

        //banner
        bannerHolder = BannerItemViewHolder.create(categoryId, fragment)
        // categoryId and fragment are passed only to the banner delegate.
        addItemViewDelegate(102, bannerHolder)

        //分类列表
        addItemViewDelegate(103, CategoryListHolder.create(categoryTrackListener))

        //标题
        addItemViewDelegate(105, SubHeadingItemViewHolder())

        addItemViewDelegate(104,EmptyViewViewHolder())

        addItemViewDelegate(109,CheckAllLiveViewHolder())
        AppMethodBeat.o(7155)

    }

    /**
     * Lets callers run the attach path by hand, and with it the exposure report, for a holder.
     * Passing a holder that is not a BaseViewHolder throws ClassCastException.
     */
    fun attachHolder(holder: RecyclerView.ViewHolder) {
        AppMethodBeat.i(7151)
        onViewAttachedToWindow(holder as BaseViewHolder)
        AppMethodBeat.o(7151)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        AppMethodBeat.i(7153)
        // Goes through detachHolder, which calls super.onViewDetachedFromWindow, so this override is not entered again.
        detachHolder(holder)
        AppMethodBeat.o(7153)
    }

    fun setExposeListener(exposeListener: ExposeListener?) {
        this.exposeListener = exposeListener
    }


    fun startBanner() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6674, 0).isSupported) {
            return
        }
        AppMethodBeat.i(7148)
        // Does nothing when bannerHolder is null.
        if (bannerHolder != null) {
            bannerHolder!!.startBanner()
        }
        AppMethodBeat.o(7148)
    }

    fun stopBanner() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6674, 1).isSupported) {
            return
        }
        AppMethodBeat.i(7149)
        if (bannerHolder != null) {
            bannerHolder!!.stopBanner()
        }
        AppMethodBeat.o(7149)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 6674, 2).isSupported) {
            return
        }
        AppMethodBeat.i(7150)
        super.onViewAttachedToWindow(holder)
        // getGlobalVisibleRect returns false when no part of the list is visible on screen, so
        // attaches in a hidden list report no exposure.
        if (!recyclerView!!.getGlobalVisibleRect(Rect())) {
            AppMethodBeat.o(7150)
            return
        }
        if (exposeListener != null) {
            val adapterPosition = holder.adapterPosition
            exposeListener!!.onExpose(adapterPosition, this.getItem(adapterPosition) as HomeItemInfo?)
        }
        AppMethodBeat.o(7150)


    }

    fun detachHolder(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 6674, 3).isSupported) {
            return
        }
        AppMethodBeat.i(7152)
        // Calls the base implementation directly. When dispatch is supported, the base detach is
        // skipped entirely.
        super.onViewDetachedFromWindow(holder)
        AppMethodBeat.o(7152)
    }

}
