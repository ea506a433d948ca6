/*
 * Hosts a media picker screen with three pages in a pager that can't be swiped and is driven by a
 * sliding tab bar, plus a popup for choosing an album. initData takes the ImagePickerViewModel
 * scoped to the activity and builds the three child fragments. Each fragment gets a scroll
 * listener that slides the tab bar. It then requests storage permission and, once granted, asks
 * the view model to load albums; the albums observer then makes the album header open
 * showAlbumPopup. Picking an album writes it to SelectionSpec and the view model and reloads
 * media. A bottom sheet callback refreshes the done button and stretches the header while the
 * sheet moves; it is kept in a field so onDestroyView can remove it.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.tablayout.BxSlidingScaleTabLayout
import com.bx.imagepicker.R
import com.bx.imagepicker.imagepick.imagepicker.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.SelectTab
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec
import com.velvatra.android.luxalbum.model.Album
import com.bx.imagepicker.imagepick.imagepicker.ui.AlbumFragment
import com.bx.imagepicker.imagepick.imagepicker.ui.AllMediaFragment
import com.bx.imagepicker.imagepick.imagepicker.ui.ImagePickerPageAdapter
import com.bx.imagepicker.imagepick.imagepicker.ui.ImagePickerViewModel
import com.bx.imagepicker.imagepick.imagepicker.ui.MediaBaseFragment
import com.bx.imagepicker.imagepick.imagepicker.ui.VideoFragment
import com.bx.imagepicker.imagepick.imagepicker.ui.adapter.AlbumsAdapter
import com.bx.imagepicker.imagepick.imagepicker.utils.TraceUtils
import com.bx.imagepicker.imagepick.imagepicker.widget.AlbumPopupWindow
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxViewPager
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.permission.YppPermission
import com.velvatra.util.base.ListUtils
import com.velvatra.util.permission.Permissions
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Registered with ARouter under this path; onCreate injects route arguments into this instance
 * before the picker is configured.
 */
@Route(path = "/imagepicker/selectimagefm")
class BxMediaPickerFragment : BaseFragment() {

    private val layoutId = R.layout.bxuser_media_picker

    /**
     * Order must match the fragments added in initData (all media, video, album), because
     * onTabSelected indexes this array by page position.
     */
    private val tabTitles = arrayOf("全部", "视频", "图片")
    /**
     * Taken from the activity's ViewModelProvider in initData, so the child pages share it; it
     * stays null until then, which onResume checks.
     */
    var viewModel: ImagePickerViewModel? = null

    /**
     * Built on the first showAlbumPopup call that has an activity, and reused on later calls.
     */
    var albumPopupWindow: AlbumPopupWindow? = null

    /**
     * The same instance that initData adds to the bottom sheet behavior; kept so onDestroyView can
     * remove it again.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Returns the fragment it was given so the call can sit inside list building. With
     * isBindListener false or a null fragment it returns the fragment unchanged.
     */
    fun bindScrollListener(fragment: MediaBaseFragment?, isBindListener: Boolean = true): MediaBaseFragment? {
        AppMethodBeat.i(16990);
        if (isBindListener && fragment != null) {
            val scrollListener = createScrollListener()
            fragment.scrollListener = scrollListener
        }
        AppMethodBeat.o(16990);
        return fragment
    }

    fun hasStoragePermission(): Boolean {
        AppMethodBeat.i(17003);
        // Yields false when the fragment has no activity, so onResume won't start loading while
        // detached.
        val storagePermissionGranted =
            activity?.let { Permissions.isWriteStoragePermissionGranted(true) } ?: false
        AppMethodBeat.o(17003);
        return storagePermissionGranted
    }

    /**
     * Each call makes a new listener. The tab bar is looked up on every scroll event rather than
     * cached.
     */
    fun createScrollListener(): RecyclerView.OnScrollListener {
        AppMethodBeat.i(16994);
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppMethodBeat.i(16938);
                super.onScrolled(recyclerView, dx, dy)

                // Slide the tab bar out while scrolling down, back in while scrolling up
                if (dy > 1) {
                    // The 1 px thresholds ignore tiny movements. canScrollVertically keeps the bar
                    // still once the list is at its end, e.g. dy = 5 at the bottom does nothing.
                    // The bar moves 100 dp down, or back to 0; the ViewPropertyAnimator starts on
                    // its own without start().
                    if (recyclerView.canScrollVertically(1)) {
                        val tl =
                            view?.findViewById<HorizontalScrollView>(R.id.b0)
                        tl?.let {
                            val animate = it.animate()
                            animate?.translationY(LuxScreenUtil.dp2px(100f).toFloat())
                        }
                    }
                } else if (dy < -1) {
                    if (recyclerView.canScrollVertically(-1)) {
                        val tl =
                            view?.findViewById<HorizontalScrollView>(R.id.b0)
                        tl?.let {
                            val animate = it.animate()
                            animate?.translationY(LuxScreenUtil.dp2px(0f).toFloat())
                        }
                    }
                }
                AppMethodBeat.o(16938);
            }
        }
        AppMethodBeat.o(16994);
        return onScrollListener
    }

    fun getTabTitles(): Array<String> = tabTitles

    override fun shouldShowToolbar(): Boolean = false

    fun bindClickListeners() {
        AppMethodBeat.i(17000);
        //完成
        view?.findViewById<LuxButton>(R.id.t0)?.setOnClickListener {
            // Writes 1 to selectedCount for the done button and 0 for the view i0. Whatever
            // observes selectedCount decides what each value triggers.
            viewModel?.selectedCount?.setValue(1)
        }
        requireView().findViewById<TextView>(R.id.i0)!!.setOnClickListener {
            viewModel?.selectedCount?.setValue(0)
        }
        AppMethodBeat.o(17000);
    }

    fun showAlbumPopup(albums: List<Album>) {
        AppMethodBeat.i(17001);
        // Without an activity no popup is built, and the showAt call below does nothing because
        // albumPopupWindow stays null.
        if (albumPopupWindow == null) {
            activity?.let {
                val builder = AlbumPopupWindow.PopupWindowBuilder(it)
                builder.layoutResId(R.layout.bxuser_picker_albums)
                builder.focusable(true)
                builder.outsideTouchable(true)
                builder.popup.dimBackground = true
                // Full screen width by three quarters of the screen height, e.g. a 2400 px tall
                // screen gives a 1800 px tall popup.
                builder.size(LuxScreenUtil.getScreenWidth(), (LuxScreenUtil.getScreenHeight() * 0.75).toInt())
                builder.dismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        AppMethodBeat.i(16943);
                        // Undoes the 180 degree turn made when the popup opens, so the arrow is
                        // back at its start angle after each open and close.
                        requireView().findViewById<ImageView>(R.id.t)!!.animate().rotationBy(-180f)
                            .start()
                        AppMethodBeat.o(16943);
                    }

                })
                albumPopupWindow = builder.build()
            }
        }
        albumPopupWindow?.showAt(requireView().findViewById(R.id.i))
        requireView().findViewById<ImageView>(R.id.t)!!.animate().rotationBy(180f).start()
        albumPopupWindow?.findViewById(R.id.g)?.setOnClickListener {
            albumPopupWindow?.restoreAndDismiss()
        }
        // A new adapter and layout manager are attached on every show, so the list always holds
        // the albums passed to this call.
        val rv = albumPopupWindow?.findViewById(R.id.W) as RecyclerView
        val albumsAdapter = AlbumsAdapter()
        rv.layoutManager = object : LinearLayoutManager(activity) {
            // Exceptions thrown while laying out children are printed and swallowed, so a failed
            // layout pass does not crash the screen.
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                AppMethodBeat.i(16949);
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppMethodBeat.o(16949);
            }
        }
        rv.setHasFixedSize(true)
        // The popup and its RecyclerView are reused, so this guard stops repeated shows from
        // stacking decorations.
        if (rv.itemDecorationCount == 0) {
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
        rv.adapter = albumsAdapter
        albumsAdapter.setNewData(albums)
        albumsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
                AppMethodBeat.i(16946);
                val album = albumsAdapter.getItem(position) as Album?
                if (album != null) {
                    // The album is stored before updateAlbumTitle runs, because that method reads
                    // allAlbum from the view model.
                    SelectionSpec.getSharedInstance().selectedAlbum = album
                    viewModel?.allAlbum?.setValue(album)
                    updateAlbumTitle()
                    viewModel?.loadMedia(album)
                }
                // The popup is dismissed even when the clicked position has no album.
                albumPopupWindow?.restoreAndDismiss()
                AppMethodBeat.o(16946);
            }
        })
        AppMethodBeat.o(17001);
    }

    fun updateAlbumTitle() {
        AppMethodBeat.i(16999);
        // With no album chosen yet, the title falls back to the string resource R.string.a.
        val data = viewModel?.allAlbum?.value
        if (data != null) {
            view?.findViewById<TextView>(R.id.x0)?.text = data.getDisplayName(activity)
        } else {
            view?.findViewById<TextView>(R.id.x0)?.text = getResString(R.string.a)
        }
        AppMethodBeat.o(16999);
    }

    fun updateDoneButton(count: Int) {
        AppMethodBeat.i(16997);
        // e.g. count 3 gives a 64 dp enabled button whose label includes (3). A count of 0 or less
        // gives a 48 dp button with the plain label, disabled.
        if (count > 0) {
            view?.findViewById<LuxButton>(R.id.t0)?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = dpToPx(64)
                it.layoutParams = layoutParams
                it.text = "完成($count)"
                it.isEnabled = true

            }
        } else {
            view?.findViewById<LuxButton>(R.id.t0)?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = dpToPx(48)
                it.layoutParams = layoutParams
                it.text = "完成"
                it.isEnabled = false
            }
        }
        AppMethodBeat.o(16997);
    }

    override fun getLayoutId(): Int = layoutId


    @SuppressLint("ObjectAnimatorBinding")
    override fun initData() {
        AppMethodBeat.i(16988);
        super.initData()
        activity?.let { fragmentActivity ->
            viewModel = ViewModelProvider(fragmentActivity).get(ImagePickerViewModel::class.java)
            // Starts with a disabled done button and the default title before any data arrives.
            updateDoneButton(0)
            updateAlbumTitle()
            bindClickListeners()
            view?.findViewById<BxSlidingScaleTabLayout>(R.id.b0)?.smoothScrollEnabled = false
            val fragments = mutableListOf<Fragment>()
            // All three pages get the same arguments and a tab bar scroll listener. This order
            // fixes the positions used by tabTitles and by the SelectTab switch below.
            fragments.add(bindScrollListener(AllMediaFragment.newInstance(arguments) as MediaBaseFragment)
                    as AllMediaFragment)
            fragments.add(bindScrollListener(VideoFragment.newInstance(arguments) as MediaBaseFragment)
                    as VideoFragment)
            fragments.add(bindScrollListener(AlbumFragment.newInstance(arguments) as MediaBaseFragment)
                    as AlbumFragment)

            val pagerAdapter = ImagePickerPageAdapter(childFragmentManager, fragments)
            // Pages change only through the tabs. An offscreen limit of 2 keeps all three pages
            // alive, so switching tabs does not recreate them.
            view?.findViewById<LuxViewPager>(R.id.c0)?.setScrollable(false)
            view?.findViewById<LuxViewPager>(R.id.c0)?.setOffscreenPageLimit(2)
            view?.findViewById<LuxViewPager>(R.id.c0)?.adapter = pagerAdapter
            view?.findViewById<LuxViewPager>(R.id.c0)?.let {
                view?.findViewById<BxSlidingScaleTabLayout>(R.id.b0)?.setViewPager(it)
            }
            view?.findViewById<BxSlidingScaleTabLayout>(R.id.b0)?.setTitles(tabTitles.toList())
            view?.findViewById<BxSlidingScaleTabLayout>(R.id.b0)?.setOnTabSelectListener(object : BxSlidingScaleTabLayout.OnTabSelectListener {
                override fun onTabSelected(position: Int) {
                    AppMethodBeat.i(16959);
                    // position indexes tabTitles, whose three entries line up with the three
                    // pages, and the tab name is sent as the tracked event's parameter.
                    val tabName = getTabTitles()[position]
                    val params = mutableMapOf<String, String>()
                    params["tab_name"] = tabName
                    TraceUtils.trackEvent("PageId-DBEB598E", "ElementId-2692C66E", params)
                    AppMethodBeat.o(16959);
                }

                fun onTabReselected(position: Int) {
                }

            })
            // Opens on the page named by SelectionSpec's selectTab; any other value leaves the
            // pager on its default page.
            view?.findViewById<LuxViewPager>(R.id.c0)?.let { viewPager ->
                when (SelectionSpec.getSharedInstance().selectTab) {
                    SelectTab.ALL -> {
                        viewPager.setCurrentItem(0)
                    }
                    SelectTab.VIDEO -> {
                        viewPager.setCurrentItem(1)
                    }
                    SelectTab.IMAGE -> {
                        viewPager.setCurrentItem(2)
                    }
                    else -> {
                    }
                }
            }

            // The view h is visible while storage permission is missing. An empty listener makes
            // it take taps so they don't reach the views beneath it.
            view?.findViewById<ConstraintLayout>(R.id.h)?.setOnClickListener { }
            viewModel?.albums?.let {
                it.observe(viewLifecycleOwner, object : Observer<List<Album>?> {
                    override fun onChanged(data: List<Album>?) {
                        AppMethodBeat.i(16974);
                        // A null or empty list is ignored, leaving the earlier selection and
                        // header click handler in place.
                        if (ListUtils.isEmpty(data)) {
                            AppMethodBeat.o(16974);
                            return
                        }
                        // Each new non-empty list resets the selection to its first album.
                        SelectionSpec.getSharedInstance().selectedAlbum = data?.get(0)
                        view?.findViewById<LinearLayout>(R.id.L)?.let {
                            it.setOnClickListener {
                                // data was checked as non-empty above, so the !! cannot fail here.
                                showAlbumPopup(data!!)
                            }
                        }
                        AppMethodBeat.o(16974);
                    }
                })
            }
            // On grant the overlay is hidden and albums load; on refusal it stays visible.
            // onResume loads later if permission becomes available while no albums exist.
            YppPermission.requestStorage(fragmentActivity, "bxNormal", true) { granted ->
                AppMethodBeat.i(16954);
                AppMethodBeat.i(16956);
                if (granted) {
                    view?.findViewById<ConstraintLayout>(R.id.h)?.visibility = View.GONE
                    viewModel?.loadAlbumList()
                } else {
                    view?.findViewById<ConstraintLayout>(R.id.h)?.visibility = View.VISIBLE
                }
                AppMethodBeat.o(16956);
                AppMethodBeat.o(16954);
            }
            val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, status: Int) {
                    AppMethodBeat.i(16979);
                    if (status == BottomSheetBehavior.STATE_EXPANDED) {
                        // On full expansion the button is redrawn from the size of
                        // selectedCollection, or 0 when it has no value.
                        updateDoneButton(viewModel?.selectedCollection?.value?.count() ?: 0)
                    }
                    AppMethodBeat.o(16979);
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    AppMethodBeat.i(16980);
                    val expand = view?.findViewById<ConstraintLayout>(R.id.i)
                    expand?.let {
                        val layoutParams = expand.layoutParams
                        // Header height follows the slide offset, e.g. offset 0.5 gives half of 44
                        // dp in pixels and offset 1 the full 44 dp.
                        layoutParams.height = (LuxScreenUtil.dp2px(44f) * slideOffset).toInt()
                        expand.layoutParams = layoutParams
                    }
                    AppMethodBeat.o(16980);
                }
            }
            bottomSheetCallback = sheetCallback
            // The callback is attached only if the view model already holds a behavior. The field
            // is set either way, and removing an unattached callback has no effect.
            viewModel?.bottomSheetBehavior?.value?.addBottomSheetCallback(sheetCallback)
            viewModel?.bottomSheetBehavior?.value?.let { view?.findViewById<LuxViewPager>(R.id.c0)?.requestLayout() }
        }
        AppMethodBeat.o(16988);
    }

    override fun isCoreStateEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(16985);
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)

        // Sets the picker options: all media types, countable selection, 4 columns, at most 9
        // items, 1 per type, and capture turned on.
        val creator = ImagePicker.from(this)
                .choose(MimeType.ofAllType(), true)
        creator.setCountable(true)
        creator.setSpanCount(4)
        creator.setMaxSelectable(9)
        creator.setMaxSelectablePerType(1)
        creator.setCapture(true)
        AppMethodBeat.o(16985);
    }

    override fun onResume() {
        AppMethodBeat.i(17002);
        super.onResume()
        val albumList = viewModel?.albums?.value
        // Albums load only when the view model exists, permission is held and no list is loaded
        // yet, so coming back to the screen does not reload them. With no view model the overlay
        // is simply hidden.
        if (hasStoragePermission() && albumList == null && viewModel != null) {
            requireView().findViewById<ConstraintLayout>(R.id.h)!!.visibility = View.GONE
            viewModel?.loadAlbumList()
        } else if (viewModel == null) {
            requireView().findViewById<ConstraintLayout>(R.id.h)!!.visibility = View.GONE
        }
        AppMethodBeat.o(17002);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(17011);
        // Removed while viewModel is still set, so the shared behavior stops calling into this
        // fragment's destroyed view.
        bottomSheetCallback?.let { viewModel?.bottomSheetBehavior?.value?.removeBottomSheetCallback(it) }
        bottomSheetCallback = null
        super.onDestroyView()
        AppMethodBeat.o(17011);
    }

    companion object {

    }
}
