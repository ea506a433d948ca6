/*
 * Binds a chat room recommendation card: each data update fills its images and texts, starts the
 * shared countdown that calls close when it ends, and rebuilds the audience avatar strip. Taps on
 * the card body and on the button container both jump to the record's scheme, and the close button
 * calls close.
 */
package com.elralix.recommendcard.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.ItemTypeDelegate
import com.elralix.recommendcard.R
import com.elralix.recommendcard.repo.RecCardChatRoomVO
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.setVisible

internal class ChatroomCard(showScene: String?, action: String?) :
    RecommendCard<RecCardChatRoomVO>(showScene, action) {

    override val cardType = "chat_room"
    override val layoutId = R.layout.card_chat_room

    override fun View?.onDataUpdated(data: RecCardChatRoomVO?) {
        updataData(data)
    }

    fun View?.updataData(data: RecCardChatRoomVO?) {
        // Returns before touching anything, so a null record leaves the card showing whatever it
        // was last bound to.
        if (data == null || this == null) {
            return
        }

        // 点击事件
        setOnClickListener { jump(data.scheme) }

        // 背景图
        getView<YppImageView>(R.id.bgImage)?.loadUrl(data.bgImg)
        // 标题图标
        getView<YppImageView>(R.id.titleIcon)?.loadUrl(data.titleIcon)
        // 标题文案
        getView<TextView>(R.id.titleText)?.text = data.title
        // 倒计时文案
        CountDown.startTimer(
            getView<TextView>(R.id.countDownText),
            data.countDownSeconds
        ) { close() }
        // 封面
        getView<YppImageView>(R.id.roomCover)?.loadUrl(data.roomCover)
        // 热度图标
        getView<YppImageView>(R.id.hotIcon)?.loadUrl(data.hotIcon)
        // 热度
        getView<TextView>(R.id.hotNum)?.setVisible(
            data.hotNum != null && data.hotNum!! >= 0
        ) {
            // Visibility needs a non-null hotNum of at least zero, so 0 counts as visible and -1
            // as hidden.
            it.text = "${data.hotNum}"
        }
        // 房间类型
        getView<TextView>(R.id.roomTypeText)?.setVisible(data.roomTypeText.isNullOrBlank() != true) {
            // isNullOrBlank() != true treats empty or spaces-only text as absent.
            it.text = data?.roomTypeText
        }
        // 房间名
        getView<TextView>(R.id.roomName)?.text = data.roomName

        // 主持人标签，角标
        getView<TextView>(R.id.masterTag)?.setVisible(data.master?.masterTag.isNullOrBlank() != true) {
            it.text = data?.master?.masterTag
        }
        // 主持人头像
        getView<YppImageView>(R.id.masterAvatar)?.loadUrl(data.master?.avatar)
        // 观众头像列表，最多显示3个
        getView<RecyclerView>(R.id.audienceAvatars)?.apply {
            // Horizontal and reversed, so adapter position 0 is laid out at the end edge; a new
            // layout manager and adapter are attached on every bind.
            this.layoutManager =
                LinearLayoutManager(this@updataData.context, LinearLayoutManager.HORIZONTAL, true)
            val avatarList = data.audienceList?.mapNotNull {
                it.avatar
            }?.run {
                // Keeps at most the first three non-null avatars and reverses them: [a, b, c, d]
                // becomes [c, b, a], so with the reversed layout a sits at the start and c at the
                // end.
                subList(0, size.coerceAtMost(3)).reversed()
            }
            val avatarAdapter = BXBaseAdapter().apply {
                registerDelegateType(object : ItemTypeDelegate<String, BaseHolder> {
                    // The 24 dp square is used only when the image view has no layout params yet.
                    private val size = 24.dp
                    override fun getType(): Int {
                        return 0
                    }

                    override fun createViewHolder(parent: ViewGroup): BaseHolder {
                        return YppImageView(parent.context).apply {
                            setCircle()
                            setBorder(1, R.color.avatarBorder)
                        }.let {
                            BaseHolder(it)
                        }
                    }

                    override fun bindViewHolder(holder: BaseHolder, data: String, position: Int) {
                        (holder.itemView as YppImageView).apply {
                            var lp = this.layoutParams
                            if (null == lp) {
                                lp = RecyclerView.LayoutParams(size, size)
                            }
                            val marginLp = lp as? ViewGroup.MarginLayoutParams
                            // Every item except position 0 gets a -4 dp end margin, so it overlaps
                            // its neighbour toward the end; position 0 is already at the end edge.
                            marginLp?.marginEnd = if (position == 0) 0 else (-4.dp)
                            this.layoutParams = marginLp
                            this.loadUrl(data)
                        }
                    }

                })
            }
            this.adapter = avatarAdapter
            // A null audience list gives an empty strip.
            avatarAdapter.setDataWithDiff(avatarList.orEmpty())
        }

        // 按钮容器
        getView<LinearLayout>(R.id.buttonContainer)?.setVisible(data.buttonText.isNullOrBlank() != true) {
            it.setOnClickListener {
                jump(data.scheme)
            }
            // 按钮标题
            it.getView<TextView>(R.id.buttonText)?.text = data.buttonText
        }
        // 关闭按钮
        getView<View>(R.id.closeButton)?.setOnClickListener { close() }
    }

}
