/*
 * Shows a full-width dialog at the bottom of the screen that lists order groups for one target
 * user. The user can switch each group on or off and then submit the ids of the chosen groups.
 * newInstance stores the list and toUid. initData then finds the views, styles them and gives that
 * list to the adapter, so a tap flips the select flag on the same model objects the rows show. The
 * submit button's enabled state follows whether any item is selected, and submitSelectedGroups
 * reads the same flags to build both the request and an analytics event.
 */
package com.bx.im.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.bxui.common.IconfontTextView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.utils.FastClickLimitUtil
import com.bx.im.R
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.OrderGroupItemModel
import com.bx.im.ui.adapter.OrderGroupListAdapter
import com.bx.im.view.MaxHeightRecyclerView
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.widget.dialog.BaseDialogFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dp
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class OrderGroupListDialog : BaseDialogFragment() {

    companion object {

        /**
         * A null list is accepted: the adapter then gets null data and the submit button starts
         * disabled.
         */
        fun newInstance(toUid : String ,list: List<OrderGroupItemModel>?): OrderGroupListDialog {
            AppMethodBeat.i(49986);
            val dialog = OrderGroupListDialog();
            dialog.groupItems = list;
            dialog.toUid = toUid;
            AppMethodBeat.o(49986);
            return dialog;
        }
    }

    /**
     * Created lazily on first use in initData, after which the same adapter instance is reused.
     */
    private val mAdapter by lazy {
        createAdapter()
    }
    private var recyclerView: MaxHeightRecyclerView? = null
    private var submitButton : TextView? = null
    private var closeButton : IconfontTextView? = null
    private var containerLayout : ConstraintLayout? = null
    /**
     * The click handler reads and changes these models by adapter position, so they must stay in
     * the order the adapter shows them.
     */
    private var groupItems : List<OrderGroupItemModel>? = null
    /**
     * Sent with the submission and reported as to_uid in analytics, where null becomes an empty
     * string.
     */
    private var toUid : String?= null
    private var cachedValues: HashMap<*, *>? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_order_group_list
    }

    private fun createAdapter() : OrderGroupListAdapter {
        AppMethodBeat.i(49994);
        val adapter = OrderGroupListAdapter();
        AppMethodBeat.o(49994);
        return adapter;
    }

    override fun initData() {
        AppMethodBeat.i(49997);
        // Views are kept nullable and every later use goes through ?., so a view that is not found
        // is skipped instead of throwing.
        this.recyclerView = rootView.findViewById(R.id.rvGroupList);
        this.submitButton = rootView.findViewById(R.id.tvSubmit);
        this.closeButton = rootView.findViewById(R.id.tvClose);
        containerLayout = rootView.findViewById(R.id.clContainer);
        containerLayout?.run {
            val fillColor = Color.WHITE
            val radius = 16.dp()

            background = LuxShapeBuilder().apply {
                solid(fillColor)
                corners(255, radius.toFloat())
            }.build()
        }
        submitButton?.run {
            // Enabled only if at least one item comes in preselected; for a null list, null ==
            // true is false.
            isEnabled = groupItems?.any { it.select } == true
            val fillColor = Color.parseColor("#CACEDB")
            val strokeColor = 255
            val radius = 22.dp()

            background = LuxShapeBuilder().apply {
                solid(fillColor)
                corners(strokeColor, radius.toFloat())
            }.build()
        }
        closeButton?.setOnClickListener {
            AppMethodBeat.i(49987);
            dismiss()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(49987);
        }
        submitButton?.setOnClickListener {
            AppMethodBeat.i(49988);
            // A tap that FastClickLimitUtil reports as too fast is dropped before submitting, so a
            // quick second tap sends no second request; the click is still tracked.
            if (FastClickLimitUtil.isFastClick()) {
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(49988);
                return@setOnClickListener
            }
            submitSelectedGroups();
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(49988);
        }
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView?.adapter = mAdapter;
        // The click handler below indexes groupItems with the adapter position, so the adapter
        // must show this list in this order.
        mAdapter.setNewData(groupItems);
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                AppMethodBeat.i(49989);
                // getOrNull turns a null list or a position out of range into no toggle, but the
                // row is still notified.
                groupItems?.getOrNull(position)?.apply {
                    select = !select
                }
                // Rebinding only this row redraws its check image from the flipped flag.
                mAdapter.notifyItemChanged(position);

                // Selection is worked out again over the whole list after each toggle; for
                // example, turning off the only selected group gives an empty list and disables
                // the button.
                val selectItems = groupItems?.filter {
                    it.select
                }
                if (null == selectItems || selectItems.isEmpty()) {
                    submitButton?.run {
                        val fillColor = Color.parseColor("#CACEDB")
                        val strokeColor = 255
                        val radius = 22.dp()

                        background = LuxShapeBuilder().apply {
                            solid(fillColor)
                            corners(strokeColor, radius.toFloat())
                        }.build()
                    }
                    submitButton?.isEnabled = false;
                } else {
                    // Selected state: the same 22dp rounded shape with a left-to-right gradient
                    // between the two colors.
                    submitButton?.run {
                        val fillColor = Color.parseColor("#CACEDB")
                        val strokeColor = 255
                        val radius = 22.dp()
                        val orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        val colors =
                            intArrayOf(Color.parseColor("#3394FF"), Color.parseColor("#8854FF"))

                        background = LuxShapeBuilder().apply {
                            solid(fillColor)
                            orientation(orientation)
                            gradientColor(*colors)
                            corners(strokeColor, radius.toFloat())
                        }.build()
                    }
                    submitButton?.isEnabled = true;
                }
                AppMethodBeat.o(49989);
            }
        })
        AppMethodBeat.o(49997);
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun onStart() {
        AppMethodBeat.i(49999);
        super.onStart();
        // Bounds are set again on every start from the current screen height; on a 2000px screen
        // the list is at most 1200px and at least 500px tall.
        recyclerView?.maxHeight = (LuxScreenUtil.getScreenHeight() * 0.6).toInt();
        recyclerView?.minimumHeight = (LuxScreenUtil.getScreenHeight() * 0.25).toInt();
        AppMethodBeat.o(49999);
    }

    @SuppressLint("CheckResult")
    private fun submitSelectedGroups() {
        AppMethodBeat.i(49998);
        // Ids are collected in list order; the list type accepts null, so a model with a null
        // groupId still adds an entry.
        val groupIds = mutableListOf<String?>();
        groupItems?.forEach {
            if (it.select) {
                groupIds.add(it.groupId);
            }
        }

        // The returned subscription is not kept, which is why the CheckResult lint is suppressed;
        // the callbacks below decide what the user sees.
        IMApi.submitGroupIdList(toUid, groupIds)
            .subscribe(object : ResultSubscriber<Void>() {
                override fun onError(e: Throwable) {
                    AppMethodBeat.i(49992);
                    super.onError(e);
                    LuxToast.showShort(e.message);
                    AppMethodBeat.o(49992);
                }

                override fun onFailure(ypperror: String?, errorMsg: String?) {
                    AppMethodBeat.i(49991);
                    super.onFailure(ypperror, errorMsg);
                    LuxToast.showShort(errorMsg);
                    AppMethodBeat.o(49991);
                }

                override fun onSuccess(responseResult: ResponseResult<Void>) {
                    AppMethodBeat.i(49990);
                    super.onSuccess(responseResult);
                    // Only success closes the dialog; onError and onFailure show a toast and leave
                    // it open, so the user can submit again.
                    dismiss();
                    AppMethodBeat.o(49990);
                }
            });

        // The analytics event is built right after the request starts, so it is sent whatever the
        // request's outcome. The ids are joined with commas: a, b, c gives "a,b,c", no selection
        // gives "", and a null id is written as "null".
        val list = groupIds
        val builder = java.lang.StringBuilder()
        for ((index, id) in list.withIndex()) {
            builder.append(id)
            if (index != list.size - 1) {
                builder.append(",")
            }
        }

        val maps = HashMap<String, String>()
        maps["uid"] = UserManager.getInstance().uid
        maps["to_uid"] = toUid ?: ""
        maps["group_id"] = builder.toString()
        // Counts the selected entries, including any with a null id.
        maps["quantity"] = groupIds.size.toString()
        AliyunAnalyticUtils.trackEventWithProps(
            "PageId-A64HGF75",
            "ElementId-FAAA4B52",
            maps
        )
        AppMethodBeat.o(49998);
    }


    /**
     * 清除缓存的一些参数
     *
     */
    fun clearCachedValues() {
        AppMethodBeat.i(50005);
        // The ?. call makes this a no-op while the map is null.
        cachedValues?.clear()
        AppMethodBeat.o(50005);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(50006);
        super.onDestroyView()
        // Runs after the base view teardown has finished.
        clearCachedValues()
        AppMethodBeat.o(50006);
    }
}
