package com.ixrovio.briralio.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.briralio.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * The deprecation message names XxqCustomBriralioDialog as the class to use instead.
 */
@Deprecated(message = "使用XxqCustomBriralioDialog")
class XxqBriralioDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(
            alias: String,
            args: String?
        ): XxqBriralioDialog {
            val result = PatchDispatcher.dispatch(arrayOf(alias, args), this, false, 6533, 0)
            if (result.isSupported) {
                return result.result as XxqBriralioDialog
            }
            // AppMethodBeat.i and AppMethodBeat.o are paired with the same number around each
            // body. The dispatch check runs before i, so its early return leaves no pair open.
            AppMethodBeat.i(37255);
            val dialog = XxqBriralioDialog()
            val bundle = Bundle()
            bundle.putString("alias", alias)
            bundle.putString("args", args)
            dialog.arguments = bundle
            AppMethodBeat.o(37255);
            return dialog
        }
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6535, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37270);
        val bundle = arguments
        // When there are no arguments or no alias, no bundle is loaded and the panel stays
        // unconfigured.
        if (bundle != null) {
            val alias = bundle.getString("alias")
            if (alias != null) {
                val argument = arguments?.getString("args")
                val url = "bundle://Live_${alias}"

                // The callback can fire after the view is gone, in which case findCachedView
                // returns null and the ?. calls do nothing.
                DoricJSLoaderManager.getInstance().loadJSBundle(url).setCallback(object : AsyncResult.Callback<String> {
                    // The loaded script goes into the panel, and the panel is resumed right away.
                    // onResume() resumes it again, so the panel can see resume twice.
                    override fun onResult(result: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(result), this, false, 6534, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(37258);
                        (findCachedView(R.id.briralioPanel) as DoricPanel?)?.config(result, alias, argument)
                        (findCachedView(R.id.briralioPanel) as DoricPanel?)?.onActivityResume()
                        AppMethodBeat.o(37258);
                    }

                    // Load errors and completion are ignored, so on failure the panel simply stays
                    // empty.
                    override fun onError(throwable: Throwable) {

                    }

                    override fun onFinish() {

                    }

                })
            }
        }
        AppMethodBeat.o(37270);
    }

    override fun getLayoutResId(): Int {
        return R.layout.xxq_briralio_common_dialog
    }

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6535, 1).isSupported) {
            return
        }
        AppMethodBeat.i(37273);
        super.onStart()
        // When the dialog or its window is null, no styling is applied. Otherwise the window gets
        // no dim, centred gravity, -1 as its animation style and a match-parent size. On Lollipop
        // and later it also draws the system bar backgrounds instead of a translucent status bar.
        dialog?.window?.run {
            setDimAmount(0f)
            setGravity(Gravity.CENTER)
            setWindowAnimations(-1)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        AppMethodBeat.o(37273);
    }

    /**
     * The panel is destroyed on dismiss, after the superclass call, and not in onDestroyView.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(dialog), this, false, 6535, 2).isSupported) {
            return
        }
        AppMethodBeat.i(37276);
        super.onDismiss(dialog)
        (findCachedView(R.id.briralioPanel) as DoricPanel?)?.onActivityDestroy()
        AppMethodBeat.o(37276);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6535, 3).isSupported) {
            return
        }
        AppMethodBeat.i(37278);
        super.onResume()
        (findCachedView(R.id.briralioPanel) as DoricPanel?)?.onActivityResume()
        AppMethodBeat.o(37278);
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6535, 4).isSupported) {
            return
        }
        AppMethodBeat.i(37280);
        super.onPause()
        (findCachedView(R.id.briralioPanel) as DoricPanel?)?.onActivityPause()
        AppMethodBeat.o(37280);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(37292);
        super.onDestroyView()
        // Cached views are released here. The next findCachedView call looks them up again through
        // view.
        clearViewCache()
        AppMethodBeat.o(37292);
    }

    /**
     * The cache is created lazily by findCachedView and maps view ids to the views found for them.
     * It can hold null values.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * This empties the map but keeps the instance; before the first findCachedView it does
     * nothing.
     */
    fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6535, 6).isSupported) {
            return
        }
        AppMethodBeat.i(37290);
        viewCache?.clear()
        AppMethodBeat.o(37290);
    }

    /**
     * A missing entry and a stored null both count as a miss, so a failed lookup is retried on the
     * next call. For example, the first call for briralioPanel runs findViewById and stores the
     * panel; later calls return it directly until clearViewCache runs.
     */
    fun findCachedView(id: Int): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(id), this, false, 6535, 5)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(37287);
        if (null == viewCache) {
            viewCache = HashMap()
        }
        if (viewCache!![id] == null) {
            // When view is null, nothing is cached and null is returned.
            val dialog = view ?: run {
                AppMethodBeat.o(37287);
                return null
            }
            viewCache!![id] = dialog.findViewById(id)
        }
        val findViewById = viewCache!![id]
        AppMethodBeat.o(37287);
        return findViewById
    }

}
