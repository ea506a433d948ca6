/*
 * Shows a text file as a scrolling list with one row per line, taking the path, an internal flag
 * and a title from the launching intent. Internal files are read and passed through AESDecrypt on
 * the main thread, and if that yields nothing the same path is opened as a bundled asset. Asset
 * and external files are read line by line on the io scheduler through asyncToMainTask. The result
 * then hides the progress bar and fills InnerAdapter. The pending read is kept in disposables so
 * onDestroy can cancel it.
 */
package com.velvatra.android.doricdownload.view.jsbrowse

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.android.doricdownload.R
import com.velvatra.android.doricdownload.utils.AESDecrypt
import com.velvatra.android.doricdownload.utils.FileUtils
import com.velvatra.environment.EnvironmentService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

@Route(path = "/doricdownload/briralioJsEdit")
class BriralioJsEditActivity : AppCompatActivity() {

    /**
     * Each item is one line of text bound into the lineText view; items are typed Any? and cast to
     * String in convert.
     */
    class InnerAdapter :
        BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_briralio_js_line, null) {

        override fun convert(holder: BaseViewHolder, item: Any?) {
            AppMethodBeat.i(31065)
            bindText(holder, item as String?)
            AppMethodBeat.o(31065)
        }

        /**
         * A null item skips setText, so the view keeps whatever text it already held.
         */
        fun bindText(helper: BaseViewHolder, item: String?) {
            AppMethodBeat.i(31062)
            item?.also {
                helper.setText(R.id.lineText, it)
            }

            AppMethodBeat.o(31062)
        }

    }

    /**
     * Holds the subscription returned by readFile so that onDestroy can dispose it; nothing else
     * adds to it.
     */
    private val disposables = CompositeDisposable()


    /** Runs [block] on the io scheduler and delivers its result or error on the main thread. */
    fun <T> asyncToMainTask(
        block: () -> T,
        res: (T) -> Unit,
        error: (Throwable) -> Unit
    ): Disposable {
        AppMethodBeat.i(31125)
        // Emits block's single result; an exception thrown inside block is routed by create to the
        // error callback instead of crashing the io thread.
        val disposable = Observable.create<T> {
            AppMethodBeat.i(31073)
            it.onNext(block())
            AppMethodBeat.o(31073)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppMethodBeat.i(31079)
                res(it)
                AppMethodBeat.o(31079)
            }, { throwable ->
                AppMethodBeat.i(31085)
                AppMethodBeat.i(31086)
                error(throwable)
                AppMethodBeat.o(31086)
                AppMethodBeat.o(31085)
            })
        AppMethodBeat.o(31125)
        return disposable
    }


    val adapter = InnerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {

        AppMethodBeat.i(31121)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_briralio_js_edit)


        // filepath selects the source, isInternal picks the decrypt route, and filename becomes
        // the screen title.
        val filePath = intent.getStringExtra("filepath")
        val isInternal = intent.getBooleanExtra("isInternal", false)
        title = intent.getStringExtra("filename")

        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(this@BriralioJsEditActivity)
            adapter = this@BriralioJsEditActivity.adapter
        }

        if (!TextUtils.isEmpty(filePath)) {
            if (isInternal) {
                // Reads the stored file through FileUtils with the application context and
                // decrypts it synchronously, before the screen is first drawn.
                val decryptContent = AESDecrypt.decrypt(
                    FileUtils.readFile(
                        EnvironmentService.getInstance().context,
                        filePath
                    )
                )
                if (TextUtils.isEmpty(decryptContent)) {
                    // nothing could be decrypted, fall back to the bundled asset
                    readFile(assets.open(filePath!!))
                } else {
                    // Splitting keeps empty pieces, so "a\nb\n" gives three rows, the last blank,
                    // while the readLine route gives two.
                    decryptContent.split("\n").apply {
                        findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                        adapter.setNewData(this)
                    }
                }
            } else {
                // A non-internal path is treated as a filesystem path and opened directly.
                readFile(FileInputStream(File(filePath)))
            }
        } else {
            // With no path the spinner stays visible and the list stays empty; only the toast
            // reports it.
            Toast.makeText(this, "filePath is null", Toast.LENGTH_LONG).show()
        }
        AppMethodBeat.o(31121)
    }

    override fun onDestroy() {
        AppMethodBeat.i(31124)
        super.onDestroy()
        // Cancels a read still in flight so its callbacks never reach the views of a destroyed
        // activity.
        disposables.dispose()
        AppMethodBeat.o(31124)
    }

    @SuppressLint("CheckResult")
    fun readFile(inputStream: InputStream) {
        AppMethodBeat.i(31123)
        disposables.add(asyncToMainTask({
            AppMethodBeat.i(31090)
            AppMethodBeat.i(31094)
            // use closes the reader, and with it the passed stream, whether reading finishes or
            // throws.
            val result = BufferedReader(InputStreamReader(inputStream))
                .use { reader ->
                    val lines = arrayListOf<String>()
                    while (true) {
                        // readLine strips line terminators and returns null at end of stream,
                        // which breaks the loop; "a\nb\n" yields ["a","b"].
                        lines.add(reader.readLine() ?: break)
                    }
                    lines
                }
            AppMethodBeat.o(31094)
            AppMethodBeat.o(31090)
            result
        }, {
            AppMethodBeat.i(31100)
            AppMethodBeat.i(31102)
            // Runs on the main thread, so hiding the spinner and replacing the adapter data happen
            // together once the whole file is read.
            findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
            adapter.setNewData(it.toList())
            AppMethodBeat.o(31102)
            AppMethodBeat.o(31100)
        }, {
            AppMethodBeat.i(31108)
            AppMethodBeat.i(31110)
            // On failure the spinner is hidden, the error is logged and a message is shown; the
            // list stays empty.
            findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
            Log.e("BriralioJsEditActivity", "reading file failed", it)
            Toast.makeText(this, "Failed to read file", Toast.LENGTH_LONG).show()
            AppMethodBeat.o(31110)
            AppMethodBeat.o(31108)
        }))
        AppMethodBeat.o(31123)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
