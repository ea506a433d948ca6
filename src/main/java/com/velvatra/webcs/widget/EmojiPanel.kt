/*
 * Emoji panel made of a pager of category pages, a row of category tabs and a delete button, which
 * selectPage keeps in step. setCategories fills the list the adapter reads, rebuilds one tab per
 * category and selects the first. Swipes reach selectPage through the page-change listener, and
 * tab taps reach it through each tab's check listener. currentIndex records the shown page so that
 * repeat selections do nothing. Emoji and delete taps go to emojiClickListener, which may be null.
 */
package com.velvatra.webcs.widget

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.RequiresApi
import androidx.viewpager.widget.ViewPager

import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxViewPager
import com.velvatra.webcs.R
import com.velvatra.webcs.emoji.EmojiCategory

class EmojiPanel : LinearLayout {
    private val tabWidth = LuxScreenUtil.dpToPx(50f)
    private val viewPager: LuxViewPager
    private val tabLayout: LinearLayout
    private val deleteView: IconTextView
    private val pagerAdapter: EmojiPagerAdapter
    /**
     * -1 means no page is selected yet, so the first selectPage call always goes ahead.
     */
    private var currentIndex = -1
    private val categories = ArrayList<EmojiCategory>()

    internal var emojiClickListener: EmojiClickListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.emoji_panel, this)
        viewPager = findViewById(R.id.viewPager)!!
        tabLayout = findViewById(R.id.llTab)!!
        deleteView = findViewById(R.id.tvDelete)!!
        // The adapter keeps this same categories list, so setCategories updates it by clearing and
        // refilling it in place.
        pagerAdapter = EmojiPagerAdapter(categories) { emoji ->
            emojiClickListener?.onEmojiClick(emoji)
        }
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        deleteView.setOnClickListener {
            emojiClickListener?.onDeleteClick()
        }

        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        val colors = intArrayOf(
            getResColor(R.color.text_pressed),
            getResColor(R.color.text_normal)
        )
        deleteView.setTextColor(ColorStateList(states, colors))
    }

    fun createTabLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun createTab(index: Int, iconId: Int): EmojiTab {
        val tab = EmojiTab(context)
        tab.setImageRes(iconId)
        // The check listener reads the page index back from this tag.
        tab.tag = index
        tab.checkListener = object : EmojiTab.OnEmojiTabCheckListener {
            override fun onTabChecked(emojiTab: EmojiTab) {
                val index = emojiTab.tag as? Int
                index?.let {
                    selectPage(it)
                }
            }
        }
        return tab
    }

    internal fun setCategories(list: List<EmojiCategory>) {
        this.categories.clear()
        this.categories.addAll(list)
        pagerAdapter.notifyDataSetChanged()
        tabLayout.removeAllViews()
        list.forEachIndexed { index, emojiCategory ->
            tabLayout.addView(createTab(index, emojiCategory.iconRes), createTabLayoutParams())
        }
        if (list.isNotEmpty()) {
            // Reset so that selectPage(0) is not skipped when page 0 was already current; the jump
            // test then measures from -1.
            currentIndex = -1
            selectPage(0)
        }
    }

    fun selectPage(index: Int) {
        if (currentIndex != index) {
            updateTabChecked(index)
            // Only neighbouring pages scroll smoothly
            val isPageJump = Math.abs(currentIndex - index) > 1
            currentIndex = index
            // currentIndex is updated before the pager moves, so any onPageSelected callback that
            // re-enters selectPage finds the same index and returns.
            viewPager.setCurrentItem(currentIndex, !isPageJump)
            // An index with no category hides and disables delete, just like a category that needs
            // no delete button.
            categories.getOrNull(currentIndex)?.let { category ->
                if (category.needShowDelete()) {
                    deleteView.isEnabled = true
                    deleteView.visibility = View.VISIBLE
                } else {
                    deleteView.isEnabled = false
                    deleteView.visibility = View.INVISIBLE
                }
            } ?: run {
                deleteView.isEnabled = false
                deleteView.visibility = View.INVISIBLE
            }
        }
    }

    fun updateTabChecked(index: Int) {
        val childCount = tabLayout.childCount
        if (childCount <= 0) return
        for (i in 0 until childCount) {
            // Children that are not EmojiTab are skipped, and each tab is checked only when its
            // position equals index.
            val tab = tabLayout.getChildAt(i) as? EmojiTab
            tab?.setChecked(index == i)
        }
    }

}
