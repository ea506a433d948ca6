/*
 * Custom ConstraintLayout that inflates a row layout into itself and offers chained setters for
 * the avatar, name, level icon, medal icon and right-side button. Each setter finds its child with
 * requireViewById, updates it and returns this same view, so calls can be chained. Callers can
 * also get the gender ImageView directly and read three child view ids.
 */
package com.ixrovio.anchorcenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.anchorcenter.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.LuxAvatarView
import com.velvatra.lux.widget.button.LuxButton

/**
 * attrs is non-null, so both generated constructors need an AttributeSet, as when the view is
 * inflated from XML.
 */
class AnchorAdminItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this view makes the layout's views its children, so requireViewById can
        // find them; a missing id throws.
        LayoutInflater.from(context).inflate(R.layout.anchorcenter_item_live_admin, this, true)
    }

    fun loadAvatar(url: String): AnchorAdminItemView {
        this.requireViewById<LuxAvatarView>(R.id.ivLiveAvatar)
            .setPlaceholderResource(R.drawable.img_loading_circle)
            .load(url)
        return this
    }

    fun setName(name: String): AnchorAdminItemView {
        this.requireViewById<TextView>(R.id.tvName).text = name
        return this
    }

    fun getGenderView(): ImageView {
        return this.requireViewById(R.id.ivGender)
    }

    fun setLevelIcon(icon: String?): AnchorAdminItemView {
        // A null or empty icon hides the image instead of loading it.
        if (!TextUtils.isEmpty(icon)) {
            this.requireViewById<YppImageView>(R.id.ivLevel).visibility = View.VISIBLE
            this.requireViewById<YppImageView>(R.id.ivLevel).load(icon)
        } else {
            this.requireViewById<YppImageView>(R.id.ivLevel).visibility = View.GONE
        }
        return this
    }

    fun setMedalIcon(icon: String?): AnchorAdminItemView {
        if (!TextUtils.isEmpty(icon)) {
            this.requireViewById<YppImageView>(R.id.ivMedal).visibility = View.VISIBLE
            this.requireViewById<YppImageView>(R.id.ivMedal).load(icon)
        } else {
            this.requireViewById<YppImageView>(R.id.ivMedal).visibility = View.GONE
        }
        return this
    }

    fun setRightBtnText(s: String?): AnchorAdminItemView {
        // Null or empty text hides the button, but the text is still assigned.
        this.requireViewById<LuxButton>(R.id.tvRelieve).visibility =
            if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        this.requireViewById<LuxButton>(R.id.tvRelieve).text = s
        return this
    }

    /**
     * Returns the resource id, not the view itself.
     */
    fun getAvatarViewId(): Int {
        return R.id.ivLiveAvatar
    }

    fun getRightBtnViewId(): Int {
        return R.id.tvRelieve
    }

    fun getItemId(): Int {
        return R.id.ivPanelItem
    }
}
