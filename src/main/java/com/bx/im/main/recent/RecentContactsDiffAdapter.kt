/*
 * Shows the recent sessions in a RecyclerView, under an optional header view. Adapter positions
 * are data indices shifted by headerCount(), which is 1 only while a header is set, so data index
 * i sits at position i + headerCount(). submitList copies the rows being shown, diffs them against
 * the new list by contactId, swaps the contents, replays the diff with the header shift, and then
 * reports emptiness. Row taps, long presses and avatar taps go to the AdapterClickListener the
 * host sets.
 */
package com.bx.im.main.recent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bx.baseim.recent.IMRecentContact
import com.bx.im.R
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * The session list's adapter: a header view on top, then one row a session. A new list is
 * diffed against the shown one by contact id; [emptyListener] hears whether the list is empty.
 */
class RecentContactsDiffAdapter(private val emptyListener: EmptyListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called at the end of every submitList, whether or not emptiness changed.
     */
    fun interface EmptyListener {
        fun onEmptyChanged(empty: Boolean)
    }

    /**
     * Item and avatar taps get the data index, not the adapter position; a long press gets the row
     * view instead.
     */
    interface AdapterClickListener {
        fun onItemClick(contactModel: IMRecentContact?, pos: Int)
        fun onItemLongClick(contactModel: IMRecentContact?, parent: View)
        fun onAvatarClick(contact: IMRecentContact, pos: Int)
    }

    /**
     * Rows bind from this list by data index; submitList replaces its whole contents.
     */
    val contacts: MutableList<IMRecentContact> = ArrayList()
    private var headerView: View? = null
    private var clickListener: AdapterClickListener? = null

    /**
     * A full refresh is needed because setting the header changes headerCount() and so moves every
     * row's position.
     */
    fun setHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    fun setAdapterClickListener(listener: AdapterClickListener) {
        clickListener = listener
    }

    fun submitList(items: List<IMRecentContact>) {
        // A copy, so the diff compares against the rows as they were shown, since contacts is
        // cleared below.
        val old = ArrayList(contacts)
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = items.size
            override fun areItemsTheSame(o: Int, n: Int) = old[o].contactId == items[n].contactId
            // Every row kept by id also counts as changed, so it is bound again on each submit.
            // For example, old [A, B] and new [B, A, C] give a move, an insert of C, and changes
            // for A and B.
            override fun areContentsTheSame(o: Int, n: Int) = false
        })
        // The contents are replaced before the updates go out, so the item count the notifications
        // lead to matches contacts.
        contacts.clear()
        contacts.addAll(items)
        diff.dispatchUpdatesTo(object : androidx.recyclerview.widget.ListUpdateCallback {
            // DiffUtil reports data indices. With a header, an insert at index 0 is notified at
            // position 1.
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + headerCount(), count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + headerCount(), count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + headerCount(), toPosition + headerCount())
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + headerCount(), count, payload)
        })
        emptyListener.onEmptyChanged(contacts.isEmpty())
    }

    /** Binds the shown rows again (their remarks or order states may have changed). */
    fun refreshAttachedItems() {
        // The range starts after the header and covers every data row; the header is not rebound.
        notifyItemRangeChanged(headerCount(), contacts.size)
    }

    private fun headerCount() = if (headerView == null) 0 else 1

    override fun getItemCount() = contacts.size + headerCount()

    /**
     * With a header only position 0 is TYPE_HEADER; without one every position is a contact.
     */
    override fun getItemViewType(position: Int) = if (position < headerCount()) TYPE_HEADER else TYPE_CONTACT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            // The header's holder is an empty frame; the header view itself is put in at bind
            // time.
            val holder = FrameLayout(parent.context)
            holder.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(holder) {}
        }
        return ContactHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recent_contact, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ContactHolder) {
            val frame = holder.itemView as FrameLayout
            // With no header set, the frame is left as it is.
            val header = headerView ?: return
            (header.parent as? ViewGroup)?.removeView(header)
            // The header is detached from any earlier parent first, since a view can have only one
            // parent and it may still sit in another holder's frame.
            frame.removeAllViews()
            frame.addView(header)
            return
        }
        // The data index; for example position 3 with a header is contacts[2].
        val pos = position - headerCount()
        val contact = contacts[pos]
        // The contact id stands in when the name is null.
        holder.name.text = contact.name ?: contact.contactId
        holder.content.text = contact.content
        holder.time.text = contact.time
        val unread = contact.unreadCount
        // The badge shows only when there are unread messages and the contact asks for the count.
        // A count of 150 reads "99+", and 7 reads "7".
        holder.unread.visibility = if (unread > 0 && contact.isNeedShowUnreadCount) View.VISIBLE else View.GONE
        holder.unread.text = if (unread > 99) "99+" else unread.toString()
        holder.top.visibility = if (contact.isTop) View.VISIBLE else View.GONE
        holder.avatar.loadUrl(contact.avatar)
        // The listeners are set again on each bind, so they carry this bind's contact and index.
        holder.itemView.setOnClickListener { clickListener?.onItemClick(contact, pos) }
        holder.itemView.setOnLongClickListener {
            clickListener?.onItemLongClick(contact, it)
            // Returning true consumes the long press, so no click follows it.
            true
        }
        holder.avatar.setOnClickListener { clickListener?.onAvatarClick(contact, pos) }
    }

    class ContactHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once per inflated row; a layout lacking one of these ids fails
         * here.
         */
        val avatar: YppImageView = view.findViewById(R.id.recent_avatar)!!
        val name: TextView = view.findViewById(R.id.recent_name)!!
        val content: TextView = view.findViewById(R.id.recent_content)!!
        val time: TextView = view.findViewById(R.id.recent_time)!!
        val unread: TextView = view.findViewById(R.id.recent_unread)!!
        val top: View = view.findViewById(R.id.recent_top)!!
    }

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_CONTACT = 2
    }
}
