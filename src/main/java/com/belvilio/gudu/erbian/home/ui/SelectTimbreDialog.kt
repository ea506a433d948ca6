/*
 * Full-screen timbre picker shown as a DialogFragment, with the given names in a three-column grid
 * and selectIndex highlighted. Picking a cell moves the highlight, posts an OnTimbreItemClickEvent
 * with the cell's index into timbres on the default EventBus, and dismisses the dialog. Any touch
 * that reaches the root view or the R.id.v view also dismisses it. onCreateView wires the adapter,
 * the touch listeners and the window layout.
 */
package com.belvilio.gudu.erbian.home.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvilio.gudu.erbian.home.R
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import org.greenrobot.eventbus.EventBus

class SelectTimbreDialog(val timbres: List<String>?,private val selectIndex : Int) : DialogFragment() {

    /**
     * Created on first use in onCreateView, starting with selectIndex highlighted.
     */
    private val timbreAdapter by lazy{
        SelectTimbreAdapter(selectIndex).apply {
            setNewData(timbres)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created, which is why it is in onCreate. Theme 0 keeps the
        // default theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        timbreAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                timbreAdapter.selectItem(position)
                EventBus.getDefault().post(OnTimbreItemClickEvent(position))
                dismiss()
            }
        })
        val view = inflater.inflate(R.layout.b, container, false)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.e)!!
        mRecyclerView.layoutManager = GridLayoutManager(requireActivity(), 3,RecyclerView.VERTICAL,false)
        mRecyclerView.adapter = timbreAdapter

        // Returns true for any event, including the first down, so a touch on the root that no
        // child handles closes the dialog at once.
        view.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                dismiss()
                return true
            }
        })
        view.findViewById<View>(R.id.v)!!.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                dismiss()
                return true
            }
        })
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.color.a)
            decorView?.setPadding(0, 0, 0, 0)

            // The window fills the screen with no dimming behind it, so the inflated layout alone
            // decides what is visible.
            val attrs = attributes?.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                dimAmount = 0f
            }
            attributes = attrs
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
