/*
 * Shows a chosen image as a preview and lets the user add it as a custom emoji. The router fills
 * path from the intent at the start of onCreate. initView then loads that path into the image view
 * and wires the toolbar, and the right button hands path to the view model's uploadEmoticon. The
 * activity watches addSuccess and closes itself once it emits true, so the upload result, not the
 * button press, decides when the screen leaves.
 */
package com.bx.im.emoji.custom

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.imageloader.glide.GlideApp
import com.bx.bxui.common.BxToolbar
import com.bx.core.base.BaseActivity
import com.bx.core.utils.FastClickLimitUtil
import com.bx.im.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.util.base.ResourceUtils
import kotlin.jvm.JvmField

@Route(path = "/message/customPreview")
class CustomAddPreViewActivity :BaseActivity() {

    private val themeColor = ResourceUtils.getColor(R.color.d)

    var viewModel: CustomAddPreViewModel? = null

    @JvmField
    @Autowired(name = "path")
    var path: String? = ""

    /**
     * Looks each id up with findViewById only once and serves later calls from viewCache, creating
     * the map on first use; an id absent from the layout throws through the !! assertion.
     */
    fun getCachedView(id: Int): View {
        val cache = viewCache
        val viewCache = if (null != cache) {
            cache
        } else {
            val hashMap = HashMap<Int, View>()
            this.viewCache = hashMap
            hashMap
        }
        val v = viewCache[id]
        return if (null != v) {
            v
        } else {
            val view = findViewById<View>(id)!!
            viewCache[id] = view
            view
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun getLayoutId() = R.layout.t1


    override fun initView() {
        (getCachedView(R.id.l0) as BxToolbar).run {
            setBackgroundColor(themeColor)
            setLeftButtonText(R.string.A2)
            setLeftButtonColor(ResourceUtils.getColor(R.color.u))
            setLeftButtonListener { onBackPressed() }
            setRightButtonText(R.string.X)
            setRightButtonColor(ResourceUtils.getColor(R.color.p))
            setRightButtonListener {
                // Taps the limiter judges too fast are ignored, which keeps repeated taps from
                // starting extra uploads.
                if (FastClickLimitUtil.isFastClick()) {
                    return@setRightButtonListener
                }
                viewModel?.uploadEmoticon(path, this@CustomAddPreViewActivity)
            }
        }
        GlideApp.with(this).asBitmap().load(path)
                .placeholder(R.drawable.f)
                .error(R.drawable.f)
                .into(getCachedView(R.id.I3) as YppImageView)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection precedes super.onCreate so path already holds the intent value when the base
        // class's creation work runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LuxStatusBarHelper.setStatusBarColor(this, themeColor)
        viewModel = ViewModelProviders.of(this).get(CustomAddPreViewModel::class.java)
        viewModel?.run {
            addSuccess?.observe(this@CustomAddPreViewActivity, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    finishOnTrue(t as Boolean?)
                }
            })
        }
    }

    private fun finishOnTrue(value: Boolean?){
        if (value == true) {
            finish()
        }
    }

    override fun isStatusBarTranslucent(): Boolean = false
}
