/*
 * Shows a home search box whose rotating placeholder texts come from a view model scoped to the
 * view tree's ViewModelStoreOwner. On attach, the view looks up its owners, observes the view
 * model's placeholder LiveData and starts a load. Each emitted list goes through apply, which
 * either fills the flipper or hides it and shows a fallback title. Detaching removes the observer.
 * Taps go to a caller-set callback or, when none is set, to the search page route through ARouter.
 */
package com.velvatra.android.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.lux.utils.getString
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ListUtils

class HomeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    // 搜索框
    var searchTitleView: TextView? = null
        private set
    // 可滑动文字
    var homeSearchViewFlipper: SearchViewFlipper? = null
        private set
    // 搜索标题 图标
    var searchIcon: ImageView? = null
        private set
    // 搜索点击事件
    var searchView: View? = null
        private set
    // 点击回调
    private var viewClick: (() -> Unit)? = null
    // 搜索框居左显示文字
    var searchLabel: String? = null

    private var viewModel: HomeSearchViewModel? = null

    init {
        // Inflating with this as root attaches the layout's views under this LinearLayout, so
        // bindViews can find them from the returned root.
        val mRootView = LayoutInflater.from(context).inflate(R.layout.searchView, this)
        bindViews(mRootView)
    }

    private fun bindViews(rootView: View) {
        searchTitleView = rootView.findViewById(R.id.iconId)
        homeSearchViewFlipper = rootView.findViewById(R.id.flipperId)
        searchIcon = rootView.findViewById(R.id.closeButtonId)
        searchView = rootView.findViewById(R.id.titleId)
        searchView?.setOnClickListener {
            /**
             * 点击回调为空，则跳转默认页面，否则为自定义回调
             */
            if (viewClick != null) {
                viewClick?.invoke()
            } else {
                ARouter.getInstance().build("/search/searchPage").navigation()
            }
        }
    }

    /**
     * @deprecated 错误修复
     */
    @Deprecated("已过期，错误修复", ReplaceWith("getCurrentSearchHolderJson()"))
    fun getCurrentContent(): String? {
        return homeSearchViewFlipper?.currentView?.findViewById<TextView>(R.id.textView)?.text?.toString()
    }

    fun getCurrentSearchHolderJson(): String? {
        val data: SearchPlaceholderData? =
            homeSearchViewFlipper?.currentView?.findViewById<TextView>(R.id.textView)?.let {
                // A tag that is already a SearchPlaceholderData is returned as is. Otherwise a new
                // one is built from the visible text with action set to 1. If the flipper or its
                // current view is missing, data is null and that null goes to toJson.
                val tag = it.tag
                if (tag is SearchPlaceholderData) {
                    return@let tag
                } else {
                    return@let SearchPlaceholderData().apply {
                        text = it.text?.toString()
                        action = 1
                    }
                }
            }
        return JsonUtil.toJson(data)
    }

    private val placeholderObserver: Observer<List<SearchPlaceholderData>> =
        Observer<List<SearchPlaceholderData>> { data -> apply(data) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val lifecycleOwner = ViewTreeLifecycleOwner.get(this)
        val viewModelStoreOwner = ViewTreeViewModelStoreOwner.get(this)
        // ViewModelProvider returns the same HomeSearchViewModel for the same store owner, so
        // views under one owner share placeholders. Without a store owner, viewModel keeps any
        // earlier instance or stays null.
        viewModelStoreOwner?.run { viewModel = ViewModelProvider(this)[HomeSearchViewModel::class.java] }
        val vm = viewModel
        // Without a lifecycle owner the observer is registered forever. onDetachedFromWindow
        // removes it in both cases.
        if (lifecycleOwner != null) {
            vm?.placeholders?.observe(
                lifecycleOwner,
                placeholderObserver
            )
        } else {
            vm?.placeholders?.observeForever(placeholderObserver)
        }
        // Every attach starts a new load, so re-attaching the view refreshes the placeholders.
        vm?.loadPlaceholders()
        homeSearchViewFlipper?.let {
            if (lifecycleOwner != null) {
                // The flipper is registered as a lifecycle observer only when a lifecycle owner
                // exists.
                lifecycleOwner.lifecycle.addObserver(it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel?.placeholders?.removeObserver(placeholderObserver)
    }

    /**
     * The flipper and the title take turns. With placeholders, the flipper shows and the title is
     * cleared. Otherwise, the flipper is reset and hidden and the title shows searchLabel or the
     * default hint.
     */
    private fun apply(data: List<SearchPlaceholderData>?) {
        // 服务端数据是否为空
        val isEmpty = ListUtils.isEmpty(data)
        if (!isEmpty) {
            homeSearchViewFlipper?.setData(data)
            homeSearchViewFlipper?.visibility = View.VISIBLE
            // 服务端有数据时 清空标题
            searchTitleView?.text = ""
        } else {
            homeSearchViewFlipper?.reset()
            homeSearchViewFlipper?.visibility = View.GONE
            // 服务端返回空 判断搜索框居左显示文字是否为空  为空则居左显示默认 有则显示配置项
            if (searchLabel.isNullOrEmpty()) {
                searchTitleView?.text = getString(R.string.searchHint)
            } else {
                searchTitleView?.text = searchLabel
            }
        }
    }

    fun setViewClick(viewClick: (() -> Unit)?) {
        this.viewClick = viewClick
    }

    /**
     * Both views get the colour because either one may be showing, depending on the last
     * placeholder result.
     */
    fun setTextColor(@ColorInt textColor: Int) {
        searchTitleView?.setTextColor(textColor)
        homeSearchViewFlipper?.setTextColor(textColor)
    }
}
