/*
 * Builds a tile whose icon, title color and optional badge text depend on a uc_type string read
 * from XML attributes. The constructor reads that attribute first and only then inflates
 * uc_classify_view and picks the icon and color, so the type must be known before initView runs. A
 * posted task then sets the root's height from its measured width. setWalletFirst and setPrivilege
 * change the title only when the tile's type matches their own type, and otherwise do nothing.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher

class MineClassifyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mIvClassify: ImageView
    private lateinit var mTvClassifyTitle: TextView
    private lateinit var mClassifyRootView: RelativeLayout

    /**
     * Stays null when uc_type is not set in XML; then no branch of the when in initView matches
     * and the layout's default icon and color remain.
     */
    private var classifyType: String? = null

    init {
        AppMethodBeat.i(52105);
        initAttributes(context, attrs)
        initView(context)
        AppMethodBeat.o(52105);
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, attrs), this, false, 1039, 0).isSupported) {
            return
        }
        AppMethodBeat.i(52098);
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.uc_ClassifyView)
        classifyType = typedArray.getString(R.styleable.uc_ClassifyView_uc_type)
        typedArray.recycle()
        AppMethodBeat.o(52098);
    }

    private fun initView(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 1039, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52099);
        LayoutInflater.from(context)
                .inflate(R.layout.uc_classify_view, this, true)
        // The lateinit fields are assigned only here, so if this method returns early, the first
        // access in setWalletFirst or setPrivilege throws; the !! throws if an id is absent from
        // the layout.
        mIvClassify = findViewById<ImageView>(R.id.ivClassify)!!
        mTvClassifyTitle = findViewById<TextView>(R.id.tvClassifyTitle)!!
        mClassifyRootView = findViewById<RelativeLayout>(R.id.classifyRootView)!!

        // Branches are compared with equals in order, and only the three known types change the
        // icon and the title color.
        when(classifyType) {
            walletType -> {
                mIvClassify.setImageDrawable(ResourceUtil.getDrawable(R.drawable.uc_mine_wallet))
                mTvClassifyTitle.setTextColor(ResourceUtil.getColor(R.color.uc_white))
            }
            privilegeType -> {
                mIvClassify.setImageDrawable(ResourceUtil.getDrawable(R.drawable.uc_mine_myprivilege))
                mTvClassifyTitle.setTextColor(ResourceUtil.getColor(R.color.uc_B500FF))
            }
            nobleType -> {
                mIvClassify.setImageDrawable(ResourceUtil.getDrawable(R.drawable.uc_mine_noblecenter))
                mTvClassifyTitle.setTextColor(ResourceUtil.getColor(R.color.uc_FF7340))
            }
        }

        // 动态设置View高度，根据控件比例
        mClassifyRootView.post(object : Runnable{
            // Posted so that it runs after the root has been measured; a width of 336 gives 336 /
            // 1.12 = 300, and toInt truncates any fraction.
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1038, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(52097);
                val rootViewWidth = mClassifyRootView.width
                mClassifyRootView.layoutParams.height = (rootViewWidth / 1.12).toInt()
                // Assigning layoutParams.height alone does not trigger a new layout, so a layout
                // pass is requested on this view.
                requestLayout()
                AppMethodBeat.o(52097);
            }
        })
        AppMethodBeat.o(52099);
    }

    fun setWalletFirst(isFirst: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isFirst), this, false, 1039, 2).isSupported) {
            return
        }
        AppMethodBeat.i(52100);
        // TextUtils.equals accepts a null classifyType and then returns false, so an untyped tile
        // is left unchanged.
        if (TextUtils.equals(classifyType, walletType)) {
            mTvClassifyTitle.text = "领首充礼"
            // Only the visibility depends on isFirst; the text and background are set either way.
            mTvClassifyTitle.visibility = if (isFirst) View.VISIBLE else View.GONE
            mTvClassifyTitle.background = ResourceUtil.getDrawable(R.drawable.uc_shape_classify_wallet)
        }
        AppMethodBeat.o(52100);
    }

    fun setPrivilege(level: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(level), this, false, 1039, 3).isSupported) {
            return
        }
        AppMethodBeat.i(52101);
        if (TextUtils.equals(classifyType, privilegeType)) {
            // The level is passed as text, so level 3 becomes the argument "3" in
            // uc_classify_level.
            mTvClassifyTitle.text = context.getString(R.string.uc_classify_level, level.toString())
            mTvClassifyTitle.visibility = View.VISIBLE
            mTvClassifyTitle.background = ResourceUtil.getDrawable(R.drawable.uc_shape_classify_privilege)
        }
        AppMethodBeat.o(52101);
    }

    /**
     * Values that uc_type is matched against; classifyType takes one of them only when the XML
     * sets that exact string.
     */
    companion object {
        private var walletType = "wallet"
        private var privilegeType = "privilege"
        private var nobleType = "noble"
    }

}
