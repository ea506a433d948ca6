package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.baselive.im.msg.SharkRankUser
import com.ixrovio.live.R

/**
 * The shark game's gift rank of one side (the left side is our room): rank, avatar, name and score
 * of each user. The footer keeps one instance, sets the list and side before each show and
 * refreshes it while it shows.
 */
class SharkGameRankDialog : com.mivomex.common.view.BaseDialogFragment() {

    private val rankUsers = ArrayList<SharkRankUser>()
    private var leftSide = true
    private val adapter = RankAdapter()

    override fun getLayoutResId(): Int = R.layout.live_dialog_shark_game_rank

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initViews() {
        val list = requireView().requireViewById<RecyclerView>(R.id.rvSharkRank)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        refreshRankList()
    }

    fun setRankList(list: List<SharkRankUser>?) {
        rankUsers.clear()
        list?.let { rankUsers.addAll(it) }
    }

    fun setLeftSide(isLeft: Boolean) {
        leftSide = isLeft
    }

    fun isLeftSide(): Boolean = leftSide

    fun isShowing(): Boolean = dialog?.isShowing == true

    /** Shows the side's title and the list as last set; before the view exists only the list is kept. */
    fun refreshRankList() {
        val root = view ?: return
        root.requireViewById<TextView>(R.id.tvSharkRankTitle).setText(
            if (leftSide) R.string.live_shark_rank_title_my else R.string.live_shark_rank_title_other)
        root.requireViewById<TextView>(R.id.tvSharkRankEmpty).visibility =
            if (rankUsers.isEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    private inner class RankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.live_item_shark_game_rank, parent, false)) {}

        override fun getItemCount(): Int = rankUsers.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = rankUsers[position]
            val item = holder.itemView
            item.requireViewById<TextView>(R.id.tvSharkRankNo).text = user.rank.toString()
            item.requireViewById<YppImageView>(R.id.ivSharkRankAvatar).load(user.avatar)
            item.requireViewById<TextView>(R.id.tvSharkRankName).text = user.username
            item.requireViewById<TextView>(R.id.tvSharkRankScore).text = user.score.toString()
        }
    }

    companion object {
        fun newInstance(): SharkGameRankDialog = SharkGameRankDialog()
    }
}
