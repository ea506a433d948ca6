/*
 * Lists cached JS components grouped by key and opens the edit screen for a tapped entry. onCreate
 * flattens the cache map into header and content rows for a RecyclerView adapter. It also installs
 * a text watcher that rebuilds the rows from the same map on each edit. The watcher is kept in a
 * field so onDestroy can detach it.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.doricdownload.R
import com.velvatra.android.doricdownload.utils.ComponentCacheData
import com.velvatra.android.doricdownload.utils.BriralioCacheHelper

@Route(path = "/doricdownload/briralioJsBrowse")
class BriralioJsBrowseActivity : AppCompatActivity() {
    /**
     * Stays null when the layout has no queryEdit, and onDestroy then skips removal.
     */
    private var textWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(31045)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_briralio_js_browse)
        title = "JsBrowse"
        val items: MutableList<BriralioJsBrowseModel> = ArrayList()
        // The map is read once, and every filtered list comes from this snapshot, so later cache
        // changes appear only after the screen is recreated.
        val data = BriralioCacheHelper.getAllCachedData()
        // Each entry becomes two rows: a header holding the key, then a row wrapping its data. Two
        // keys give four rows.
        for ((key, innerData) in data) {
            items.add(BriralioJsBrowseModel(true, key))
            items.add(BriralioJsBrowseModel(innerData))
        }


        val adapter = BriralioJsBrowseAdapter(items)
        requireViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener( object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                AppMethodBeat.i(31027)
                // The row is fetched from the adapter because filtering may have replaced its
                // data, so positions need not match items.
                val item = adapter.getItem(position)

                when (item) {
                    is BriralioJsBrowseModel -> {
                        // Header rows hold only a key and do nothing on tap. Content rows hold the
                        // cached data added in the loops here.
                        if (!item.isHeader) {
                            // The filename is jsName, a dot and version; name home with version 3
                            // gives home.3.
                            ARouter.getInstance().build("/doricdownload/briralioJsEdit")
                                .withBoolean("isInternal", (item.t as ComponentCacheData).isInternal)
                                .withString("filepath", item.t.cachePath)
                                .withString("filename", item.t.jsName +"."+item.t.version).navigation()
                        }
                    }
                }
                AppMethodBeat.o(31027)

            }
        })
        val queryEdit = findViewById<AppCompatEditText>(R.id.queryEdit)
        textWatcher = if (queryEdit != null) {
            // 只处理 afterTextChanged，其余回调交给空实现
            val afterTextChangedListener = object : TextWatcher by Soraka.noOpDelegate<TextWatcher>() {
                override fun afterTextChanged(s: Editable?) {
                    AppMethodBeat.i(31018)
                    // The watcher reads the field's text rather than the Editable argument, and a
                    // null text counts as empty.
                    val queryText = queryEdit.text
                    val queryContent = queryText?.toString() ?: ""
                    // A non-empty query keeps only keys that contain it as a case-sensitive
                    // substring, each with its header and content pair. An empty query restores
                    // the full original list.
                    if (!TextUtils.isEmpty(queryContent)) {
                        val filterItems: MutableList<BriralioJsBrowseModel> = mutableListOf()

                        for ((key, value) in data) {

                            if (key.contains(queryContent)) {
                                filterItems.add(BriralioJsBrowseModel(true, key))
                                filterItems.add(BriralioJsBrowseModel(value))
                            }
                        }

                        adapter.setNewData(filterItems)
                    } else {
                        adapter.setNewData(items)
                    }
                    AppMethodBeat.o(31018)
                }
            }
            queryEdit.addTextChangedListener(afterTextChangedListener)

            afterTextChangedListener
        } else {
            null
        }
        AppMethodBeat.o(31045)
    }

    override fun onDestroy() {
        AppMethodBeat.i(31048)
        super.onDestroy()
        if (textWatcher != null) {
            // The field is looked up again here, and if it is missing the removal does not happen.
            val queryEdit = findViewById<AppCompatEditText>(R.id.queryEdit)
            queryEdit?.removeTextChangedListener(textWatcher)
        }
        AppMethodBeat.o(31048)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
