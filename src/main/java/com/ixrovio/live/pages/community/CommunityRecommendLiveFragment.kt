/*
 * Shows a list of live-room items for one category, loaded through CommunityViewModel, and hides
 * the section unless at least four items arrive. initView injects categoryId, builds the list,
 * subscribes to the view model's LiveData and then requests items, so the category is set before
 * loadItems runs. Each new list replaces the shared items array, and 500 ms later a preview starts
 * at position 0; after that, whenever scrolling stops, the first fully visible row gets the
 * preview. Starting a preview restores the previous row's cover and stops the player before the
 * new row's cover container and stream URL go to the view model. currentPosition records the
 * previewed row, and a totalCount emission overwrites it and fades that row's cover in.
 */
package com.ixrovio.live.pages.community

import android.content.Context
import android.net.Uri
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.live.R
import com.ixrovio.live.pages.view.scroll.DragListener
import com.ixrovio.lux.live.data.HomeItemInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.basecommunity.IChannel
import com.velvatra.lux.base.BaseFragment
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.live_community_list.*

/**
 * 推荐channel频道下的直播列表
 */
class CommunityRecommendLiveFragment : BaseFragment(), IChannel {
    override fun getLayoutId() = R.layout.live_community_list

    private var viewModel: CommunityViewModel? = null
    private var adapter: CommunityLiveAdapter? = null
    private var vibrator: Vibrator? = null
    @JvmField
    var categoryId: String? = ""

    // Stays -1 until a preview starts; setCoverVisible animates the row at this position, so if no
    // view is found there it only stops the player.
    private var currentPosition = -1

    // The same list object is given to the adapter, so applyItems changes it in place and notifies
    // the adapter instead of building a new one.
    private val items = arrayListOf<HomeItemInfo>()

    override fun initView() {
        super.initView()

        // Has to run before loadItems below, because it is what sets categoryId.
        ARouter.getInstance().inject(this)

        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        viewModel = ViewModelProvider(this).get(CommunityViewModel::class.java)
        setupList()
        observeData()
        viewModel?.loadItems(categoryId.orEmpty())
    }

    private fun setupList() {
        adapter = CommunityLiveAdapter(items)
        rlvCommunity.adapter = adapter
        rlvCommunity.addItemDecoration(CommunityDecoration())
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val homeItem = adapter.data[position] as? HomeItemInfo ?: return
                // Only items whose itemType is 106 and that have room info navigate and get
                // tracked; other items return silently.
                if (homeItem.itemType != 106) return

                homeItem.homeSimpleRoomInfo?.liveRoomInfoVO ?: return
                val scheme = homeItem.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme
                // A blank scheme skips navigation, but the click is still tracked.
                if (!scheme.isNullOrEmpty()) {
                    ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                }

                val map = HashMap<String, String?>()
                // Tracked positions are 1-based: a click on index 2 reports "3".
                map["position"] = "${position + 1}"
                map["category_id"] = categoryId
                map["anchor_id"] = homeItem.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid
                YppTracker.trackClickWithParams("ElementId-2C3HEGH9", "PageId-888E7565", map)
            }
        })
        dragScrollView.setDragListener(object : DragListener() {
            // Releasing the drag triggers a short vibration and opens the view model's scheme, if
            // it has one.
            override fun onRelease() {
                vibrate()
                viewModel?.scheme?.let { ARouter.getInstance().build(it).navigation() }
            }
        })
        rlvCommunity.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Without a LinearLayoutManager this falls back to 0; NO_POSITION (no fully
                    // visible row) skips the preview.
                    val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0
                    if (position != RecyclerView.NO_POSITION) playPreview(position)
                }
            }
        })
    }

    // Posted 500 ms after each list update and always targets position 0.
    private val autoPlayTask = Runnable { playPreview(0) }

    private fun playPreview(position: Int) {
        // 该位置已在预览时不再重复处理
        if (viewModel?.getDefaultCoverIndex() != position || viewModel?.hasCover() != true) {
            val viewRecycler = rlvCommunity ?: return
            val viewShadow = viewRecycler.layoutManager?.findViewByPosition(position)
            val homeItemInfo = adapter?.getItem(position) as HomeItemInfo?
            if (viewShadow != null && homeItemInfo?.homeSimpleRoomInfo != null) {
                val coverLayout = viewShadow.findViewById<View>(R.id.llVideoCover) as? FrameLayout
                // Order matters: this still reads the old currentPosition, so the old row is
                // restored and the player stopped before the new cover is attached and
                // currentPosition moves.
                setCoverVisible()
                viewModel?.attachCover(coverLayout)
                viewModel?.setCoverUrl(homeItemInfo.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomPreviewInfo?.pullStreamUrl)
                viewModel?.setCoverIndex(position)
                currentPosition = position
            }

            val map = HashMap<String, String?>()
            map["position"] = "${position + 1}"
            map["category_id"] = categoryId
            map["anchor_id"] = homeItemInfo?.homeSimpleRoomInfo?.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid
            YppTracker.trackClickWithParams("ElementId-D54HDE5E", "PageId-888E7565", map)
        }
    }

    // The reverse of setCoverVisible: shows the container and hides the image over 350 ms, without
    // touching the player.
    private fun fadeCoverAt(position: Int) {
        val view = rlvCommunity.layoutManager?.findViewByPosition(position)
        val coverLayout = view?.findViewById<FrameLayout>(R.id.llVideoCover) as? FrameLayout
        val coverImage = view?.findViewById<YppImageView>(R.id.ivLiveCover) as? YppImageView
        coverLayout?.animate()?.alpha(1f)?.setDuration(350)?.start()
        coverImage?.animate()?.alpha(0f)?.setDuration(350)?.start()
    }

    // Hides the container and shows the image on the row at currentPosition, then passes the flag
    // to viewModel.stop; every caller here passes false.
    private fun setCoverVisible(visible: Boolean = false) {
        val view = rlvCommunity.layoutManager?.findViewByPosition(currentPosition)
        val coverLayout = view?.findViewById<FrameLayout>(R.id.llVideoCover) as? FrameLayout
        val coverImage = view?.findViewById<YppImageView>(R.id.ivLiveCover) as? YppImageView
        coverLayout?.animate()?.alpha(0f)?.setDuration(350)?.start()
        coverImage?.animate()?.alpha(1f)?.setDuration(350)?.start()

        viewModel?.stop(visible)
    }

    private fun vibrate() {
        // Cancelling first ends any running vibration before the 10 ms pulse.
        vibrator?.cancel()
        vibrator?.vibrate(10)
    }

    private fun observeData() {
        viewModel?.items?.observe(this, Observer { applyItems(it) })
        viewModel?.totalCount?.observe(this, Observer { applyIndex(it) })
    }

    private fun applyItems(list: ArrayList<HomeItemInfo>) {
        // Fewer than four items (for example three) hides the section and leaves the previous
        // items untouched.
        if (list.isEmpty() || list.size < 4) {
            llCommunityLive.visibility = View.GONE
        } else {
            llCommunityLive.visibility = View.VISIBLE

            if (items.isNotEmpty()) {
                items.clear()
            }

            items.addAll(list)
            adapter?.notifyDataSetChanged()

            // Stops the running preview before the delayed autoplay starts position 0 again.
            setCoverVisible(false)
            rlvCommunity.postDelayed(autoPlayTask, 500)
        }
    }

    private fun applyIndex(index: Int) {
        currentPosition = index
        fadeCoverAt(index)
    }

}
