/*
 * Compound row view for a live admin list. The constructor inflates a fixed layout into the view
 * itself. Chained setters fill the avatar, name, level, medal and right-button views, and each
 * returns this so calls can be strung together. Every child lookup goes through findCachedView,
 * which keeps a lazily created id-to-view map. Each public method first asks PatchDispatcher using
 * its own index, and when the result reports isSupported, that result is returned and the rest of
 * the body is skipped. Each body runs between AppMethodBeat.i and AppMethodBeat.o calls that carry
 * the same number.
 */
package com.ixrovio.lux.moments

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.button.LuxButton
import java.util.HashMap

/**
 * ClassName LiveAdminItemView
 *
 * Desc 公聊台管理列表item项布局
 */
class LiveAdminItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and
     * findViewById on this view can reach them.
     */
    init {
        AppMethodBeat.i(8740)
        LayoutInflater.from(context).inflate(R.layout.llux_item_live_admin, this, true)
        AppMethodBeat.o(8740)
    }

    fun setAvatarUrl(url: String): LiveAdminItemView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(url), this, false, 6731, 0)
        if (patchResult.isSupported) {
            return patchResult.result as LiveAdminItemView
        }

        AppMethodBeat.i(8731)
        (findCachedView(R.id.ivLiveAvatar) as LuxAvatarView).setPlaceholderResource(R.drawable.img_loading_circle).load(url)
        AppMethodBeat.o(8731)

        return this
    }

    fun setName(s: String): LiveAdminItemView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(s), this, false, 6731, 1)
        if (patchResult.isSupported) {
            return patchResult.result as LiveAdminItemView
        }

        AppMethodBeat.i(8732)
        val textView = findCachedView(R.id.tvName) as TextView
        textView.text = s
        AppMethodBeat.o(8732)

        return this
    }

    /**
     * Returns the gender icon view itself rather than setting an image, so the caller picks what
     * to show.
     */
    fun getGenderView(): ImageView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6731, 2)
        if (patchResult.isSupported) {
            return patchResult.result as ImageView
        }

        AppMethodBeat.i(8733)
        var genderView = findCachedView(R.id.ivGender) as ImageView
        AppMethodBeat.o(8733)
        return genderView
    }

    fun setLevelUrl(url: String?): LiveAdminItemView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(url), this, false, 6731, 3)
        if (patchResult.isSupported) {
            return patchResult.result as LiveAdminItemView
        }

        AppMethodBeat.i(8734)
        // Null and empty both count as empty. Either one hides the level icon with GONE, so it
        // takes no space. Any other value shows the icon and loads the URL into it.
        if (!TextUtils.isEmpty(url)) {
            (findCachedView(R.id.ivLevel) as YppImageView).setVisibility(View.VISIBLE)
            (findCachedView(R.id.ivLevel) as YppImageView).load(url)
        } else {
            (findCachedView(R.id.ivLevel) as YppImageView).setVisibility(View.GONE)
        }
        AppMethodBeat.o(8734)

        return this
    }

    fun setMedalUrl(url: String?): LiveAdminItemView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(url), this, false, 6731, 4)
        if (patchResult.isSupported) {
            return patchResult.result as LiveAdminItemView
        }

        AppMethodBeat.i(8735)
        // Uses the same show-or-hide rule as the level icon, applied to the medal view.
        if (!TextUtils.isEmpty(url)) {
            (findCachedView(R.id.ivMedal) as YppImageView).setVisibility(View.VISIBLE)
            (findCachedView(R.id.ivMedal) as YppImageView).load(url)
        } else {
            (findCachedView(R.id.ivMedal) as YppImageView).setVisibility(View.GONE)
        }
        AppMethodBeat.o(8735)

        return this
    }

    fun setRightBtnText(txt: String?): LiveAdminItemView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(txt), this, false, 6731, 5)
        if (patchResult.isSupported) {
            return patchResult.result as LiveAdminItemView
        }

        // Visibility is set before the text. Null or empty hides the button with GONE, and
        // anything else shows it. The text is assigned in both cases.
        AppMethodBeat.i(8737)
        (findCachedView(R.id.tvRelieve) as LuxButton).setVisibility(if (TextUtils.isEmpty(txt)) View.GONE else View.VISIBLE)
        (findCachedView(R.id.tvRelieve) as LuxButton).setText(txt)
        AppMethodBeat.o(8737)

        return this
    }

    /**
     * Exposes the avatar's resource id to code outside this view; getRightBtnViewId below does the
     * same for the right button.
     */
    fun getAvatarViewId() = R.id.ivLiveAvatar

    fun getRightBtnViewId() = R.id.tvRelieve

    /**
     * Created on first lookup. It maps view ids to the views found under this layout, including
     * ids that resolved to null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 6731, 6)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }

        AppMethodBeat.i(8744)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // A missing entry and a stored null look the same here, so an id with no matching child is
        // searched again on every call. For example, ivGender is found once by findViewById and
        // then served from the map on later calls.
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        AppMethodBeat.o(8744)

        return view
    }
}
