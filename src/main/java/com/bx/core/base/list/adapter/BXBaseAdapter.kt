/*
 * Drives a RecyclerView from a list of arbitrary objects: it picks a view-type delegate for each
 * item, binds the item with it, and adds an optional header and footer. getItemViewType gives each
 * item a type. IType items report their own type, and other items are looked up by class.
 * onCreateViewHolder asks the delegate registered for that type for a holder, and onBindViewHolder
 * passes the item to the same delegate before attaching click listeners. The header lives in the
 * data list as a shared placeholder at index 0, while the footer is one extra position after the
 * data. A delegate must be registered under the header or footer key before headerShown or
 * footerShown can turn on.
 */
package com.bx.core.base.list.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.environment.EnvironmentService

open class BXBaseAdapter() : RecycleAdapter<Any, RecyclerView.ViewHolder>() {
    var itemClickListener: OnItemClickListener? = null
    var itemLongClickListener: OnItemLongClickListener? = null
    var itemChildClickListener: OnItemChildClickListener? = null
    var itemChildLongClickListener: OnItemChildLongClickListener? = null
    /**
     * Backing flags for headerShown and footerShown. footerEnabled adds the footer slot to
     * getItemCount, and headerEnabled makes setData prepend the placeholder and getData drop it.
     * Writing these flags directly sends no notifications.
     */
    var headerEnabled = false
    var footerEnabled = false

    /**
     * Maps each view type to the delegate that creates and binds its holders. Int.MAX_VALUE is
     * reserved for the footer and Int.MAX_VALUE - 1 for the header.
     */
    val itemTypes: HashMap<Int, ItemTypeDelegate<*, *>> by lazy { HashMap<Int, ItemTypeDelegate<*, *>>() }
    /**
     * Filled by registerClassItemType and read by getItemViewType for items that do not implement
     * IType.
     */
    val itemClassTypes: HashMap<Class<*>, Int> by lazy { HashMap<Class<*>, Int>() }

    @JvmOverloads
    constructor(@LayoutRes layoutId: Int, binder: ((holder: BaseHolder, item: Any, position: Int) -> Unit)? = null) : this() {
        // Registers one delegate, built from the layout and optional binder, under the type that
        // delegate reports.
        val delegate = BaseItemDelegate(layoutId, binder)
        itemTypes[delegate.getType()] = delegate
    }

    init {
        // Keeps the header and footer consistent with the data. Only full changes and range
        // removals are watched, so insertions never run these checks.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                resetFooterWhenEmpty()
                insertHeaderWhenEmpty()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                resetFooterWhenEmpty()
                insertHeaderWhenEmpty()
            }

            fun resetFooterWhenEmpty() {
                // With no data there is nothing for the footer to follow, so it is hidden;
                // footerShown notifies only when its state actually changes.
                if (0 == dataSize) {
                    footerShown = false
                }
            }
            fun insertHeaderWhenEmpty() {
                // An itemCount of 0 means even the placeholder is gone, for example after the list
                // was cleared, so it is added back at index 0.
                if(headerEnabled && itemCount == 0) {
                    addItem(0, placeholderType)
                }
            }
        })
    }



    // Delegates
    open fun <VH : BaseHolder, DATA : Any> registerItemType(type: Int, typeItemType: ItemTypeDelegate<DATA, VH>): BXBaseAdapter {
        // Replaces any delegate already registered for this type, and returns the adapter so
        // registrations can be chained.
        itemTypes[type] = typeItemType
        return this
    }

    open fun <VH : BaseHolder, DATA : Any> registerDelegateType(typeItemType: ItemTypeDelegate<DATA, VH>): BXBaseAdapter {
        itemTypes[typeItemType.getType()] = typeItemType
        return this
    }

    open fun <VH : BaseHolder, DATA : Any> registerClassItemType(clazz: Class<DATA>, typeItemType: ItemTypeDelegate<DATA, VH>): BXBaseAdapter {
        // The class's hashCode serves as its view type. Because getItemViewType looks items up by
        // their exact javaClass, subclasses of clazz do not match.
        val type = clazz.hashCode()
        itemClassTypes[clazz] = type
        itemTypes[type] = typeItemType
        return this
    }

    open fun bindChildClickListeners(holder: BaseHolder, data: Any) {
        // The listener is attached only if one is set at bind time. One shared instance per bind
        // forwards the clicked view, the holder and the data.
        if (itemChildClickListener != null) {
            if (holder.clickViews?.isNotEmpty() == true) {
                val clickListener = View.OnClickListener { view -> itemChildClickListener?.onItemChildClick(view, holder, data)}
                holder.clickViews?.forEach { view ->
                    view.setOnClickListener(clickListener)
                }
            }
        }

        if (itemChildLongClickListener != null) {
            if (holder.longClickViews?.isNotEmpty() == true) {
                // Without a listener, the long click is reported as not consumed.
                val longClickListener = View.OnLongClickListener { view -> itemChildLongClickListener?.onItemChildLongClick(view, holder, data) ?: false }
                holder.longClickViews?.forEach { view ->
                    view.setOnLongClickListener(longClickListener)
                }
            }
        }
    }

    fun <VH : BaseHolder, DATA : Any> dispatchBind(typeItem: ItemTypeDelegate<DATA, VH>, holder: BaseHolder, data: Any, position: Int, payloads: List<Any>?) {
        // A non-empty payload list means a partial update, so the delegate's payload binding is
        // used, while null or empty falls back to a full bind. The casts are unchecked, so the
        // delegate must match the holder and item it was registered for.
        if (payloads?.isNotEmpty() == true) {
            typeItem.bindWithPayloads(holder as VH, data as DATA, position, payloads)
        } else {
            typeItem.bindViewHolder(holder as VH, data as DATA, position)
        }
    }

    open fun bindItemClickListeners(holder: BaseHolder, data: Any) {
        if(itemClickListener != null) {
            // The lambda captures this bind's data and is set again on each bind, so a recycled
            // holder reports its current item.
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(holder, data)
            }
        }

        if (itemLongClickListener != null){
            holder.itemView.setOnLongClickListener {
                itemLongClickListener?.onItemLongClick(holder, data) ?: false
            }
        }
    }

    // Footer view type
    fun hasFooterType(): Boolean = itemTypes[Int.MAX_VALUE] != null

    // Header view type
    fun hasHeaderType(): Boolean = itemTypes[Int.MAX_VALUE - 1] != null

    fun getItemDelegate(type: Int): ItemTypeDelegate<*, *>? {
        return itemTypes[type]
    }

    open fun bindViewHolder(holder: BaseHolder, position: Int) {
        bindHolder(holder, position, null)
    }

    open fun bindViewHolderWithPayloads(holder: BaseHolder, position: Int, payloads: List<Any>) {
        bindHolder(holder, position, payloads)
    }

    open fun createHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val item = itemTypes[viewType]
        if (null == item) {
            // An unregistered type fails fast in debug builds. Other builds return a holder around
            // an empty Space instead of throwing.
            val e = NullPointerException("TYPE_NOT_FOUND, type= $viewType, dataList: ${getData()}")
            if (EnvironmentService.getInstance().isDebug) {
                throw e
            } else {
                return BaseHolder(Space(parent.context))
            }
        }
        val holder = item.createViewHolder(parent)
        holder.onViewRecycled()
        return holder
    }

    open fun bindHolder(holder: BaseHolder, position: Int, payloads: List<Any>?) {
        // The header placeholder has nothing to bind, because its view comes ready-made from
        // setHeaderView.
        if (holder.itemViewType == Int.MAX_VALUE - 1) {
            return
        }
        // Past the data, such as at the footer position, getItem returns null and nothing is
        // bound. The footer's binder runs at creation time instead.
        val data = (getItem(position)) ?: return
        // binding
        val typeItem = getItemDelegate(holder.itemViewType) ?: return
        dispatchBind(typeItem as ItemTypeDelegate<Any, BaseHolder>, holder, data, position, payloads)

        // binding listener
        bindItemClickListeners(holder, data)
        bindChildClickListeners(holder, data)
    }

    fun setFooter(@LayoutRes layoutId: Int, binder: ((holder: BaseHolder) -> Unit)?): BXBaseAdapter {
        // The binder runs once for each created footer holder, not on every bind, because
        // bindHolder finds no item at the footer position.
        val delegate: BaseItemDelegate<Any> = object : BaseItemDelegate<Any>(layoutId) {
            @CallSuper
            override fun createViewHolder(parent: ViewGroup): BaseHolder{
                val default = super.createViewHolder(parent)
                binder?.invoke(default)
                return default
            }
        }
        itemTypes[Int.MAX_VALUE] = delegate
        // The footer is shown only when data exists, matching the observer, which hides it when
        // the data empties.
        if (dataSize > 0) {
            footerShown = true
        }
        return this
    }

    fun setFooterView(view: View): BXBaseAdapter {
        val delegate: BaseItemDelegate<Any> = object : BaseItemDelegate<Any>(0) {
            override fun createViewHolder(parent: ViewGroup): BaseHolder {
                // A View can have only one parent, so it is detached from any previous one before
                // being wrapped. The same view instance backs every footer holder.
                if (view.parent != null) {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
                return BaseHolder(view)
            }
        }
        itemTypes[Int.MAX_VALUE] = delegate
        if (dataSize > 0) {
            footerShown = true
        }
        return this
    }

    fun setHeaderView(view: View): BXBaseAdapter {
        val delegate: BaseItemDelegate<Any> = object : BaseItemDelegate<Any>(0) {
            override fun createViewHolder(parent: ViewGroup): BaseHolder {
                if (view.parent != null) {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
                return BaseHolder(view)
            }
        }
        itemTypes[Int.MAX_VALUE - 1] = delegate
        // Now that the header type is registered, this inserts the placeholder at index 0.
        headerShown = true
        return this
    }

    /** Takes the first equal item out of the list. */
    fun remove(item: Any?) = removeItem(item)

    /** The item at [position], or null past the end. */
    public override fun getItem(position: Int): Any? = super.getItem(position)

    /** Takes the item at [pos] out of the list. */
    public override fun removeAt(pos: Int) = super.removeAt(pos)

    fun setOnItemChildClickListener(itemChildClickListener: OnItemChildClickListener?) {
        this.itemChildClickListener = itemChildClickListener
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener?) {
        this.itemLongClickListener = itemLongClickListener
    }

    var footerShown: Boolean
        get() = footerEnabled
        set(enabled) {
            // These early returns mean no notification goes out when nothing changes or when no
            // footer delegate exists.
            if (enabled == footerEnabled) return
            if (!hasFooterType()) return // not set footer adapter
            if (enabled) {
                // The flag changes before notifying so the count already includes the footer. With
                // 5 data items, an insert is notified at 5 and itemCount becomes 6.
                val index = dataCount
                footerEnabled = enabled // first, enable it.
                if (index > 0) notifyItemInserted(index)
            } else {
                // itemCount is read before disabling so it still includes the footer: 6 positions
                // produce a removal at 5.
                val index = itemCount
                footerEnabled = enabled // first, disable it.
                if (index > 0) notifyItemRemoved(index - 1)
            }
        }

    var headerShown: Boolean
        get() = headerEnabled
        set(enabled) {
            if (enabled == headerEnabled) return
            if (!hasHeaderType()) return
            // The flag flips before the list changes, so the observer, getData and setData already
            // see the new header state.
            headerEnabled = enabled
            if (enabled) {
                addItem(0, placeholderType)
            } else {
                removeAt(0)
            }
        }

    /**
     * The footer takes one position after all data, including the header placeholder.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (footerEnabled) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Every position past the data is the footer.
        if (position >= super.dataCount) {
            return Int.MAX_VALUE
        }

        val item = getItem(position)
        if (null == item) {
            return super.getItemViewType(position)
        } else if (item is IType) { // 先看是否实现了IType接口
            return item.getType()
        } else {
            // Lookup uses the exact class as registered by registerClassItemType, and unregistered
            // classes fall back to the base adapter's type.
            val clazz: Class<out Any?> = item.javaClass
            val type = itemClassTypes[clazz]
            return (type ?: super.getItemViewType(position))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as BaseHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getData(): List<Any>? {
        val data = super.getData()
        // Callers get the data without the placeholder. For example, [placeholder, a, b] comes
        // back as a subList view [a, b] backed by the same list.
        return if (headerEnabled && null != data && !data.isEmpty()) {
            data.subList(1, data.size)
        }else {
            data
        }
    }

    override fun setData(data: List<Any>?, forceNotifyAll: Boolean) {
        // Null data is ignored, and the current contents stay.
        if(data == null) return
        if(headerEnabled) {
            // The placeholder is prepended so it stays at index 0 after replacement, so [a, b] is
            // stored as [placeholder, a, b].
            val newData = ArrayList<Any>(data.size + 1)
            newData.add(0, placeholderType)
            newData.addAll(data)
            setDataInternal(newData, forceNotifyAll, false)
            return
        }
        super.setData(data, forceNotifyAll)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        bindViewHolderWithPayloads(holder as BaseHolder, position, payloads)
    }

    companion object {
        // Placeholder item standing for the header at position 0
        val placeholderType: IType = object : IType {
            // Matches the header delegate's key, so getItemViewType gives this item the header
            // type.
            override fun getType(): Int = Integer.MAX_VALUE - 1
        }
    }
}
