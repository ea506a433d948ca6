/*
 * Compound row view for a reward-and-likes list. The constructor inflates a fixed layout into the
 * view itself. getGenderView hands out the gender icon, which it finds through findCachedView's
 * lazily built id-to-view map. Each public method first asks PatchDispatcher and returns that
 * result when isSupported is set.
 */
package com.ixrovio.lux.moments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import java.util.HashMap

/**
 * ClassName RewardLikesItemView
 *
 * Desc 打赏点赞列表item项布局
 */
class RewardLikesItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(8786)
        LayoutInflater.from(context).inflate(R.layout.llux_item_reward_likes, this, true)
        AppMethodBeat.o(8786)
    }

    fun getGenderView(): ImageView {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 6732, 2)
        if (patchResult.isSupported) {
            return patchResult.result as ImageView
        }

        AppMethodBeat.i(8779)
        // The view is cast to YppImageView, so any other view type under ivGender throws here, but
        // it is returned as a plain ImageView.
        val genderView = findCachedView(R.id.ivGender) as YppImageView
        AppMethodBeat.o(8779)
        return genderView
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(id), this, false, 6732, 6)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }

        AppMethodBeat.i(8790)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        // A stored null is treated as a miss, so ids with no matching child are looked up again on
        // each call.
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }

        AppMethodBeat.o(8790)
        return view
    }
}
