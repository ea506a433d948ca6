package com.bx.core.base.list.adapter

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import java.util.HashSet

open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var clickViews: HashSet<View>? = null
    var longClickViews: HashSet<View>? = null
    /**
     * The cache is created on first use.
     */
    private  val viewsLazy = lazy { SparseArray<View>() }
    fun addClickViewById(@IdRes viewId:Int){
       val view =  findViewById<View>(viewId)
        return addClickView(view)
    }

    /**
     * Null views are ignored. The set is created on first add, and a view added twice is kept
     * once.
     */
    open  fun addClickView(view:View?){
        if(view!=null){
          if (clickViews==null){
              clickViews = HashSet()
          }
            clickViews!!.add(view)
        }
    }
    open fun onViewRecycled(){

    }

    protected fun getViewCache():SparseArray<View>{
       return viewsLazy.value
    }

    /** The item's view of that id, for a binder outside the holder. */
    fun <T : View> getView(@IdRes id: Int): T? = findViewById(id)

    // Looks the view up in the cache first and caches it after the first lookup
    protected fun <T : View> findViewById(@IdRes id: Int): T? {
        if (id == View.NO_ID) {
            return null
        }
        var view = getViewCache().get(id)
        if (view == null) {
            view = itemView.findViewById<T>(id) ?: return null
            getViewCache().put(id, view)
        }
        return view as T
    }
}
