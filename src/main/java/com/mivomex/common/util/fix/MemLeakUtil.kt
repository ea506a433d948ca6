/*
 * Clears references that a Dialog and the InputMethodManager keep, by reflecting on platform
 * fields, and walks a view tree so that views implementing MemLeakRecyclerListener drop their
 * content. fixDialogLeak reads the dialog's stored messages through getFieldValue, hands each one
 * to recycleMessage, and then clears the dismiss and cancel listeners. fixInputMethodLeak keeps
 * the looked-up field and an on/off flag in this singleton between calls, so the reflective lookup
 * happens at most once.
 */
package com.mivomex.common.util.fix

import android.app.Dialog
import android.content.Context
import android.os.Message
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.cardview.widget.CardView
import java.lang.reflect.Field

object MemLeakUtil {
    /**
     * 限制修复的类型
     */
    private val CARD_VIEW_CLAZZ_LIST = setOf(
            CardView::class.java
    )

    fun fixDialogLeak(dialog: Dialog?) {
        if (dialog == null) {
            return
        }
        // getFieldValue gives null on any failure and recycleMessage ignores anything that is not
        // a Message, so a missing field costs nothing.
        val cancelMessage = getFieldValue(dialog, "mCancelMessage")
        recycleMessage(cancelMessage, "mCancelMessage")
        val showMessage = getFieldValue(dialog, "mShowMessage")
        recycleMessage(showMessage, "mShowMessage")
        // Dropping both listeners releases whatever objects they capture from the dialog's owner.
        dialog.setOnDismissListener(null)
        dialog.setOnCancelListener(null)
    }

    /**
     * The field is looked up on the base Dialog class, where these fields are declared.
     * Any reflection failure is swallowed and gives null.
     */
    fun getFieldValue(dialog: Dialog?, fieldName: String?): Any? {
        if (dialog == null || fieldName == null) {
            return null
        }
        try {
            val field = Dialog::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            return field.get(dialog)
        } catch (throwable: Throwable) {
        }
        return null
    }

    fun recycleMessage(message: Any?, fieldName: String?) {
        if (message !is Message) {
            return
        }
        message.recycle()
        Log.v("MemLeakUtil", "fixDialogLeak " + fieldName + " success!!!")
    }


    /**
     * Once the field lookup throws, this stays false and every later call returns at the check
     * above.
     */
    private var enabled = true
    /**
     * Cached after the first successful lookup and reused on every later call.
     */
    private var lastSrvViewField: Field? = null

    /**
     * 通过反射清空 InputMethodManager 持有的 View 引用
     */
    fun fixInputMethodLeak(context: Context?) {
        if (context == null) {
            return
        }
        if (!enabled) {
            return
        }
        // A null service returns before enabled is touched, so a later call tries again.
        val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        val requestFieldNames = arrayOf("mLastSrvView")
        // Cleared before the lookup so that a throwing getDeclaredField leaves the fix switched
        // off; a found field turns it back on below.
        enabled = false
        for (name in requestFieldNames) {
            try {
                if (lastSrvViewField == null) {
                    lastSrvViewField = inputMethodManager.javaClass.getDeclaredField(name)
                }
                if (lastSrvViewField != null) {
                    enabled = true
                }
                if (lastSrvViewField == null) {
                    continue
                }

                lastSrvViewField!!.isAccessible = true
                // Nulls the view reference stored on this manager instance.
                lastSrvViewField!!.set(inputMethodManager, null)
            } catch (th: Throwable) {
            }
        }
    }

    /** A recycled row lets go of its content: each view in it that holds content drops it ([MemLeakRecyclerListener.recycle]). */
    fun fixViewLeak(view: android.view.View?) {
        if (view is MemLeakRecyclerListener) view.recycle()
        if (view is android.view.ViewGroup) {
            // The walk is depth-first: a group that itself implements the listener is recycled
            // before its children.
            for (i in 0 until view.childCount) fixViewLeak(view.getChildAt(i))
        }
    }
}
