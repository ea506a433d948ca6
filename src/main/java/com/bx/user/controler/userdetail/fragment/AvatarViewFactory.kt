/*
 * Turns each RecommendBiggie into a circular avatar image view. It works as a function object, so
 * it can be passed anywhere a (RecommendBiggie) -> YppImageView mapping is expected.
 */
package com.bx.user.controler.userdetail.fragment

import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.bx.user.controler.userdetail.UserDetailRecommendView
import com.bx.user.net.model.RecommendBiggie
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dp

class AvatarViewFactory(private val recommendView: UserDetailRecommendView) :
    (RecommendBiggie) -> YppImageView {
    /**
     * Delegates to createAvatarView, which callers may also use directly.
     */
    override fun invoke(itemData: RecommendBiggie): YppImageView {
        AppMethodBeat.i(14541)
        val avatarView = createAvatarView(itemData)
        AppMethodBeat.o(14541)
        return avatarView
    }

    fun createAvatarView(biggie: RecommendBiggie): YppImageView {
        AppMethodBeat.i(14544)
        // Each avatar is built with the recommend view's context.
        val avatarView = YppImageView(recommendView.context).apply {
            setCircle()
            setBorder(LuxScreenUtil.dp2px(1f), R.color.n)
            setPlaceholderResource(R.drawable.a)
            loadUrl(biggie.avatar)
            // LinearLayout params fix each avatar at 30 by 30 dp with a 4 dp start margin, so it
            // suits a LinearLayout parent.
            layoutParams = LinearLayout.LayoutParams(30f.dp, 30f.dp).apply {
                marginStart = 4f.dp
            }
        }
        AppMethodBeat.o(14544)
        return avatarView
    }
}
