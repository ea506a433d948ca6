/*
 * Hosts an image editor where the user paints mosaic or colored doodle strokes on a picture, can
 * switch to a crop screen, and saves the result back to the caller. initView wires the paint, crop
 * and color controls, slides the bars in and starts a background decode whose callback puts the
 * bitmap into both the PhotoPaintView and the PhotoCropView. Crop mode is fed the paint view's
 * exported bitmap, so strokes are baked in, and confirming a crop pushes the cropped bitmap back
 * into both views. The done action exports the painted bitmap on a worker thread, saves it and
 * returns its Uri and file path as the activity result. The fields tapped and bottomHidden are
 * shared by the touch callbacks and toggleBars to decide when the toolbar and bottom panel slide
 * away.
 */
package com.velvatra.android.luxalbum.ui.paint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.luxalbum.R
import com.velvatra.android.luxalbum.crop.BitmapLoadCallback
import com.velvatra.android.luxalbum.crop.BitmapLoadUtils
import com.velvatra.android.luxalbum.crop.PhotoCropView
import com.velvatra.android.luxalbum.helper.SelectionSpec
import com.velvatra.android.luxalbum.listener.OnSaveImageListener
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.paint.PaintMode
import com.velvatra.android.luxalbum.paint.PhotoPaintView
import com.velvatra.hermes.comm.utils.PathUtils
import com.velvatra.android.luxalbum.utils.SaveImageHelper
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.booleanOrDefault
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.drawableOf
import com.velvatra.lux.utils.setVisibleFlag
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import java.io.File
import java.util.concurrent.Executors

/**
 * Every primary constructor parameter has a default, so Kotlin also emits the no-argument
 * constructor the framework needs to instantiate the activity, which then uses the album_paint
 * layout.
 */
class PaintActivity constructor(private val layoutId: Int = R.layout.album_paint) : BaseActivity() {
    /**
     * Set when a tap hides the bars, so that onPaintEnd does not bring them back;
     * toggleBars(false) clears it.
     */
    private var tapped = false
    /**
     * Current state of the toolbar and bottom panel; toggleBars compares against it to skip
     * redundant animations.
     */
    private var bottomHidden = false

    /**
     * Set by the decode callback; the input path is stored and not read again in this class.
     */
    private var imageInputPath: String? = null
    /**
     * Destination handed to saveImage when the user finishes.
     */
    private var imageOutputPath: String? = null
    /**
     * Starts as the decoded image and is replaced by the crop view's bitmap when a crop is
     * confirmed.
     */
    private var bitmap: Bitmap? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Order matters: the color row puts the mosaic item at child 0, so child k selects
     * paintColorList[k - 1].
     */
    private val paintColorList: ArrayList<Int> by lazy {
        // Each AppMethodBeat.i in this class has a matching AppMethodBeat.o with the same number,
        // called before every return path.
        AppMethodBeat.i(7135)
        val list = arrayListOf(
            colorOf(R.color.g),
            colorOf(R.color.d),
            colorOf(R.color.i),
            colorOf(R.color.k),
            colorOf(R.color.j),
            colorOf(R.color.h))
        AppMethodBeat.o(7135)
        list
    }

    /**
     * The layout supplies its own LuxToolbar, so the base class toolbar is turned off.
     */
    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun shouldUseStatusBar(): Boolean {
        return true
    }

    override fun initView() {
        AppMethodBeat.i(7162)
        super.initView()
        requireViewById<LuxToolbar>(R.id.Z).apply {
            // The left toolbar item behaves like the system back button.
            val action = ToolbarItem(1, R.string.a).apply {
                setOnClickListener(View.OnClickListener {
                    AppMethodBeat.i(7132)
                    onBackPressed()
                    AutoTrackerHelper.onViewClick(it)
                    AppMethodBeat.o(7132)
                })
            }
            addLeftItem(action)
            setImmersionType(1)
        }
        requireViewById<LuxToolbar>(R.id.Z).setBackgroundColor(colorOf(R.color.f))
        // Order matters: initColors must add and preselect child 0 before setPaintEnabled(true)
        // calls getPaintMode, so the paint view starts in MOSAIC mode; with no row items selected
        // it would start in NONE.
        initPaintControls()
        initCropControls()
        initColors()
        setPaintEnabled(true)
        // Runs after the controls exist so the slide-in animation acts on the final views.
        initBarsHidden()
        val intent = intent
        // Decoding is asynchronous, so the paint and crop views stay empty until the callback
        // fires.
        loadImage(intent)
        // The button u0 takes its background and text colors from SelectionSpec only when those
        // values are set; otherwise the layout's styling stays.
        if (SelectionSpec.getInstance().checkedDrawable != null) {
            requireViewById<LuxButton>(R.id.u0)?.apply {
                background = SelectionSpec.getInstance().getCheckedDrawable()
            }
        }
        if (SelectionSpec.getInstance().textColorList != null) {
            requireViewById<LuxButton>(R.id.u0)?.apply {
                setTextColor(SelectionSpec.getInstance().textColorList)
            }
        }
        AppMethodBeat.o(7162)
    }

    private fun initCropControls() {
        AppMethodBeat.i(7170)
        // Rotates the image inside the crop view.
        requireViewById<View>(R.id.Y0).setOnClickListener {
            AppMethodBeat.i(7098)
            requireViewById<PhotoCropView>(R.id.t).rotate()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(7098)
            return@setOnClickListener
        }
        // Leaves crop mode without reading the crop result, so the paint view keeps its previous
        // bitmap.
        requireViewById<View>(R.id.V0).setOnClickListener { // cancel crop click
            AppMethodBeat.i(7102)
            showPaintMode()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(7102)
            return@setOnClickListener
        }
        requireViewById<View>(R.id.W0).setOnClickListener {
            AppMethodBeat.i(7107)
            // Reads the cropped result; it becomes the new source for both views, so a later crop
            // starts from the already cropped image.
            bitmap = requireViewById<PhotoCropView>(R.id.t).bitmap
            showPaintMode()
            if (bitmap == null) {
                LuxToast.show("图片不存在")
            } else {
                // bitmap is a mutable property, so Kotlin cannot smart-cast it after the null
                // check; the elvis throws are never reached because the else branch already
                // excludes null.
                showPaintImage(bitmap ?: throw NullPointerException())
                showCropView(bitmap ?: throw NullPointerException())
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(7107)
            return@setOnClickListener
        }
        requireViewById<TextView>(R.id.K0).setOnClickListener {
            AppMethodBeat.i(7108)
            requireViewById<PhotoCropView>(R.id.t).reset()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(7108)
            return@setOnClickListener
        }
        requireViewById<PhotoCropView>(R.id.t).setDelegate(object : PhotoCropView.PhotoCropViewDelegate {
            // The reset control stays disabled while the crop view reports true.
            override fun onCropStateChanged(z: Boolean) {
                AppMethodBeat.i(7111)
                requireViewById<TextView>(R.id.K0).apply {
                    isEnabled = !z
                }
                AppMethodBeat.o(7111)
            }

        })
        // previewEnabled decides whether the rotate control and image M are shown.
        if (SelectionSpec.getInstance().previewEnabled) {
            requireViewById<View>(R.id.Y0).visibility = View.VISIBLE
            requireViewById<ImageView>(R.id.M).visibility = View.VISIBLE
        } else {
            requireViewById<View>(R.id.Y0).visibility = View.GONE
            requireViewById<ImageView>(R.id.M).visibility = View.GONE
        }
        AppMethodBeat.o(7170)
    }

    private fun initPaintControls() {
        AppMethodBeat.i(7168)
        requireViewById<PhotoPaintView>(R.id.b0).apply {
            setDelegate(object : PhotoPaintView.PhotoPaintViewDelegate {
                // Bars hide as soon as a stroke begins so they do not cover the drawing area.
                override fun onPaintStart() {
                    AppMethodBeat.i(7113)
                    toggleBars(true)
                    AppMethodBeat.o(7113)
                }

                override fun onPaintEnd() {
                    AppMethodBeat.i(7115)
                    // After a tap has hidden the bars they stay hidden when the stroke ends.
                    if (tapped) {
                        AppMethodBeat.o(7115)
                        return
                    }
                    toggleBars(false)
                    AppMethodBeat.o(7115)
                }

                override fun onUndoStateChanged() {
                    AppMethodBeat.i(7118)
                    // A missing view or null canUndo counts as false, which disables the undo icon
                    // and greys it out.
                    val enable = this@PaintActivity.requireViewById<PhotoPaintView>(R.id.b0)?.canUndo().booleanOrDefault(false)
                    this@PaintActivity.requireViewById<LuxIconFont>(R.id.a0).apply {
                        isEnabled = enable
                    }
                    this@PaintActivity.requireViewById<LuxIconFont>(R.id.a0).setTextColor(colorOf(if (enable) R.color.d else R.color.l))
                    AppMethodBeat.o(7118)
                }

            })
            // Tapping flips bar visibility; hiding by tap also sets tapped so onPaintEnd keeps the
            // bars away.
            setOnTapListener(object : PhotoPaintView.OnTapListener {
                override fun onTap() {
                    AppMethodBeat.i(7123)
                    if (!bottomHidden) {
                        tapped = true
                    }
                    toggleBars(!bottomHidden)
                    AppMethodBeat.o(7123)
                }

            })
        }
        requireViewById<ConstraintLayout>(R.id.S).apply {
            // Setting a click listener makes the panel clickable, so touches on it are consumed
            // instead of falling through to the paint view below.
            setOnClickListener {
                AppMethodBeat.i(7127)
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(7127)
                return@setOnClickListener
            }
        }
        AppMethodBeat.o(7168)
    }

    /**
     * The selected state of T stores whether painting is on; onPaintBtnClick reads it back to
     * toggle.
     */
    private fun setPaintEnabled(enable: Boolean) {
        AppMethodBeat.i(7184)
        val accentColor = if (enable) SelectionSpec.getInstance().primaryColor else colorOf(R.color.d)
        requireViewById<LinearLayout>(R.id.T).apply {
            isSelected = enable
        }
        requireViewById<Group>(R.id.W).setVisibleFlag(enable)
        requireViewById<LuxIconFont>(R.id.U).apply {
            setTextColor(accentColor)
        }
        requireViewById<TextView>(R.id.V).apply {
            setTextColor(accentColor)
        }
        // Disabling uses PaintMode.NONE; enabling restores MOSAIC or DOODLE from whichever color
        // item is selected.
        requireViewById<PhotoPaintView>(R.id.b0).setMode(if (enable) getPaintMode() else PaintMode.NONE)
        AppMethodBeat.o(7184)
    }

    /**
     * Returns the mode of the first selected child in the color row, or NONE when nothing is
     * selected.
     */
    private fun getPaintMode(): PaintMode {
        AppMethodBeat.i(7355)
        var mode = PaintMode.NONE
        // The first item is the mosaic brush, the others are doodle colors
        requireViewById<LinearLayout>(R.id.X).apply {
            for (index in 0 until childCount) {
                val childView = this@PaintActivity.requireViewById<LinearLayout>(R.id.X).getChildAt(index)
                if (childView.isSelected) {
                    mode = if (index == 0) PaintMode.MOSAIC else PaintMode.DOODLE
                    break
                }
            }
        }
        AppMethodBeat.o(7355)
        return mode
    }

    /**
     * Each item is a 20dp swatch inside 4dp padding, so 28dp wide, followed by a 10dp end margin.
     */
    private fun initColors() {
        AppMethodBeat.i(7172)

        requireViewById<LinearLayout>(R.id.X).apply {
            setPadding(dpToPx(7), dpToPx(8), dpToPx(7), dpToPx(8))
        }
        val itemSize = dpToPx(20)
        val itemMargin = dpToPx(10)
        val itemPadding = dpToPx(4)
        val mosaicDrawable = drawableOf(R.drawable.n)
        // The mosaic item is added only if its drawable resolves.
        mosaicDrawable?.let { drawable ->
            requireViewById<LinearLayout>(R.id.X).apply {
                addView(createColorItem(drawable, itemSize, itemMargin, itemPadding))
            }
        }
        paintColorList.forEach {
            requireViewById<LinearLayout>(R.id.X).apply {
                addView(createColorItem(ColorDrawable(it), itemSize, itemMargin, itemPadding))
            }
        }
        requireViewById<LinearLayout>(R.id.X).apply {
            // Preselects the first item so a mode exists before setPaintEnabled runs.
            if (childCount > 0) {
                getChildAt(0).apply {
                    isSelected = true
                }
            }
        }
        AppMethodBeat.o(7172)
    }

    /**
     * Builds one row item: a FrameLayout whose state-list background outlines it in the primary
     * color when selected and in color e otherwise, holding a rounded swatch image.
     */
    private fun createColorItem(drawable: Drawable, size: Int, margin: Int, padding: Int): View {
        AppMethodBeat.i(7357)
        val item = FrameLayout(requireViewById<LinearLayout>(R.id.X).context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginEnd = margin
            }
            setPadding(padding, padding, padding, padding)
            background = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_selected), LuxShapeBuilder().apply {
                    stroke(dpToPx(2), SelectionSpec.getInstance().primaryColor)
                    corners(255, LuxScreenUtil.dpToPxF(2f))
                }.build())
                addState(intArrayOf(-android.R.attr.state_selected), LuxShapeBuilder().apply {
                    stroke(dpToPx(2), colorOf(R.color.e))
                    corners(255, LuxScreenUtil.dpToPxF(2f))
                }.build())
            }
            addView(YppImageView(this@PaintActivity.requireViewById<LinearLayout>(R.id.X).context).apply {
                layoutParams = FrameLayout.LayoutParams(size, size)
                setCornerRadius(dpToPx(2))
                setBorderWidth(dpToPx(1))
                loadDrawable(drawable)
            })
            // Tapping an item selects it alone and sets the paint mode from its index; for
            // example, tapping child 3 switches to DOODLE with paintColorList[2].
            setOnClickListener {
                AppMethodBeat.i(7088)
                this@PaintActivity.requireViewById<LinearLayout>(R.id.X).apply {
                    for (index in 0 until childCount) {
                        getChildAt(index).apply {
                            // Inside this apply, isSelected belongs to the child while getChildAt
                            // still resolves to the row, because View has no getChildAt.
                            isSelected = getChildAt(index) == it
                            if (getChildAt(index) == it) {
                                if (index == 0) {
                                    this@PaintActivity.requireViewById<PhotoPaintView>(R.id.b0).setMode(PaintMode.MOSAIC)
                                } else {
                                    this@PaintActivity.requireViewById<PhotoPaintView>(R.id.b0).apply {
                                        setMode(PaintMode.DOODLE)
                                        setCurrentColor(paintColorList[index - 1])
                                    }
                                }
                            }
                        }
                    }
                }
                AutoTrackerHelper.onViewClick(it)
                AppMethodBeat.o(7088)
                return@setOnClickListener
            }
        }
        AppMethodBeat.o(7357)
        return item
    }

    /**
     * Public with a single View parameter, the shape android:onClick handlers take; saves to the
     * path set by the decode callback.
     */
    fun onPaintDone(view: View) {
        AppMethodBeat.i(7351)
        saveImage(imageOutputPath)
        AppMethodBeat.o(7351)
    }

    /**
     * Exports the paint view's bitmap including strokes into the crop view, switches screens and
     * turns painting off; painting stays off after returning until onPaintBtnClick turns it on
     * again.
     */
    fun onCropBtnClick(view: View) {
        AppMethodBeat.i(7187)
        showCropView(requireViewById<PhotoPaintView>(R.id.b0).exportBitmap())
        showCropMode()
        setPaintEnabled(false)
        AppMethodBeat.o(7187)
    }

    fun onPaintBtnClick(view: View) {
        AppMethodBeat.i(7185)
        // Reads the flag stored by setPaintEnabled and applies the opposite.
        val paintEnabled = requireViewById<LinearLayout>(R.id.T).isSelected
        setPaintEnabled(!paintEnabled)
        AppMethodBeat.o(7185)
    }

    fun onPaintUndo(view: View) {
        AppMethodBeat.i(7189)
        requireViewById<PhotoPaintView>(R.id.b0).undo()
        AppMethodBeat.o(7189)
    }

    /**
     * Hides the crop container Y and shows the paint view, bottom panel and toolbar; showCropMode
     * does the exact reverse.
     */
    private fun showPaintMode() {
        AppMethodBeat.i(7178)
        requireViewById<View>(R.id.Y).setVisibleFlag(false)
        requireViewById<PhotoPaintView>(R.id.b0).setVisibleFlag(true)
        requireViewById<ConstraintLayout>(R.id.S).setVisibleFlag(true)
        requireViewById<LuxToolbar>(R.id.Z).setVisibleFlag(true)
        AppMethodBeat.o(7178)
    }

    private fun showCropMode() {
        AppMethodBeat.i(7180)
        requireViewById<View>(R.id.Y).apply {
            setVisibleFlag(true)
        }
        requireViewById<PhotoPaintView>(R.id.b0).apply {
            setVisibleFlag(false)
        }
        requireViewById<ConstraintLayout>(R.id.S).apply {
            setVisibleFlag(false)
        }
        requireViewById<LuxToolbar>(R.id.Z).apply {
            setVisibleFlag(false)
        }
        AppMethodBeat.o(7180)
    }

    private fun toggleBars(hidden: Boolean) {
        AppMethodBeat.i(7182)
        // Returns early when the bars are already in the requested state, so repeated calls start
        // no animation.
        if (bottomHidden && hidden) {
            AppMethodBeat.o(7182)
            return
        } else if (!bottomHidden && !hidden) {
            AppMethodBeat.o(7182)
            return
        }
        // Hiding slides the panel down by its measured height, for example 300px gives
        // translationY 300, and showing returns it to 0.
        requireViewById<ConstraintLayout>(R.id.S).animate().apply {
            interpolator = FastOutSlowInInterpolator()
            translationY(if (hidden) requireViewById<ConstraintLayout>(R.id.S).measuredHeight.toFloat() else 0f)
        }.start()
        requireViewById<LuxToolbar>(R.id.Z).animate().apply {
            interpolator = FastOutSlowInInterpolator()
            // The toolbar moves up by its own height, the opposite direction from the panel.
            translationY(if (hidden) -requireViewById<LuxToolbar>(R.id.Z).measuredHeight.toFloat() else 0f)
        }.start()
        // Showing the bars ends the tap-hidden state, so later strokes hide and show them again.
        if (!hidden) {
            tapped = false
        }
        bottomHidden = hidden

        AppMethodBeat.o(7182)
    }

    override fun finish() {
        AppMethodBeat.i(7160)
        super.finish()
        // The exit transition is chosen from the same SelectionSpec flag that onCreate uses for
        // the enter transition.
        if (SelectionSpec.getInstance().isEditAnimation()) {
            overridePendingTransition(R.anim.e, R.anim.b)
        } else {
            overridePendingTransition(R.anim.c, R.anim.d)
        }
        AppMethodBeat.o(7160)
    }

    private fun initBarsHidden() {
        AppMethodBeat.i(7175)
        requireViewById<LuxToolbar>(R.id.Z).apply {
            // Starts both bars off screen: the toolbar 100dp above and the panel 200dp below.
            translationY = LuxScreenUtil.dpToPxF(-100f)
        }
        requireViewById<ConstraintLayout>(R.id.S).apply {
            translationY = LuxScreenUtil.dpToPxF(200f)
        }
        // Marking the bars hidden first is required, otherwise toggleBars(false) would see them as
        // visible and return early without animating them in.
        bottomHidden = true
        toggleBars(false)
        AppMethodBeat.o(7175)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(7157)
        super.onCreate(savedInstanceState)
        // Requests fullscreen so the image uses the whole window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (SelectionSpec.getInstance().isEditAnimation()) {
            overridePendingTransition(R.anim.a, R.anim.e)
        } else {
            overridePendingTransition(R.anim.c, R.anim.e)
        }
        AppMethodBeat.o(7157)
    }

    private fun loadImage(intent: Intent) {
        AppMethodBeat.i(7361)

        // An AlbumItem extra wins over input_uri, and its cropUri is preferred over its uri; an
        // input_albumitem extra of another Parcelable type makes the cast throw.
        val sourceUri = if (intent.getParcelableExtra<Parcelable?>("input_albumitem") == null) {
            intent.getParcelableExtra<Uri>("input_uri")
        } else {
            val albumItem = intent.getParcelableExtra<Parcelable?>("input_albumitem") as AlbumItem
            albumItem.cropUri ?: albumItem.uri
        }

        val destUri = createOutputUri()
        // createOutputUri has a non-null return type, so only a missing source takes this branch.
        if (sourceUri == null || destUri == null) {
            LuxToast.show("图片不能为空。")
        } else {
            // Decoding runs in the background. A failure is logged and shown to the user, and the
            // screen stays without an image.
            BitmapLoadUtils.decodeBitmapInBackground(EnvironmentService.getInstance().getContext(), sourceUri, destUri, object : BitmapLoadCallback {
                override fun onFailure(bitmapWorkerException: Exception) {
                    AppMethodBeat.i(7093)
                    Log.e(className, "onFailure: setImageUri", bitmapWorkerException)
                    LuxToast.show("图片加载失败")
                    AppMethodBeat.o(7093)
                }

                // Stores the decoded bitmap and paths, then shows the bitmap in both the paint and
                // crop views.
                override fun onBitmapLoaded(bitmap: Bitmap, imageInputPath: String, imageOutputPath: String?) {
                    AppMethodBeat.i(7091)
                    this@PaintActivity.imageInputPath = imageInputPath
                    this@PaintActivity.imageOutputPath = imageOutputPath
                    this@PaintActivity.bitmap = bitmap
                    this@PaintActivity.bitmap?.apply {
                        showPaintImage(this)
                        showCropView(this)
                    }


                    AppMethodBeat.o(7091)
                }

            })
        }
        AppMethodBeat.o(7361)
    }


    /**
     * Exports and saves on a new single-thread executor so the work runs off the calling thread.
     */
    private fun saveImage(outputPath: String?) {
        AppMethodBeat.i(7364)
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(object : Runnable {
            override fun run() {
                AppMethodBeat.i(7150)
                val result = requireViewById<PhotoPaintView>(R.id.b0)?.exportBitmap()
                if (result == null) {
                    LuxToast.show("图片不存在")
                    AppMethodBeat.o(7150)
                    return
                }
                // The bitmap is saved at scale 1f to outputPath.
                SaveImageHelper.saveBitmap(result, 1f, outputPath, object : OnSaveImageListener {
                    override fun onError(error: Exception?) {
                        AppMethodBeat.i(7147)
                        Log.e(className, "onError: ${error?.message}")
                        // onError runs on the save thread, and a toast needs the main thread.
                        runOnUiThread { LuxToast.show("图片保存失败") }
                        AppMethodBeat.o(7147)
                    }

                    override fun onSuccess(uri: Uri?, cropScale: Float) {
                        AppMethodBeat.i(7145)
                        // A null Uri on success leaves the activity open with no result set.
                        uri?.let { outputUri ->
                            val intent = Intent().apply {
                                val bundle = Bundle().apply {
                                    putParcelable("output_uri", outputUri)
                                    // The caller receives both the Uri and its resolved file path
                                    // under output_uri and output_path.
                                    putString("output_path", PathUtils.getFilePath(this@PaintActivity, outputUri))
                                }
                                putExtras(bundle)
                            }
                            setResult(Activity.RESULT_OK, intent)
                            // Closes the editor through the same path as the toolbar back item,
                            // after the result has been set.
                            onBackPressed()
                        }
                        AppMethodBeat.o(7145)
                    }
                })
                AppMethodBeat.o(7150)
            }

        })
        // shutdown does not cancel the submitted task; it lets it finish and then the thread
        // exits, since no further work is accepted.
        executor.shutdown()

        AppMethodBeat.o(7364)
    }

    /**
     * Builds a file Uri in the app cache under tmpcrop, named from the current time, for example
     * imagecrop123.jpg at a clock reading of 123 ms; the file itself is not created here.
     */
    private fun createOutputUri(): Uri {
        AppMethodBeat.i(7362)

        val photoFileName = "imagecrop" + System.currentTimeMillis() + ".jpg"
        val path = cacheDir.path + File.separator + "tmpcrop"
        val fullDir = File(path)
        if (!fullDir.exists()) {
            // The result of mkdirs is not checked.
            fullDir.mkdirs()
        }
        val fullSizeFile = File(fullDir, photoFileName)
        val result = Uri.fromFile(fullSizeFile)
        AppMethodBeat.o(7362)
        return result
    }

    /**
     * Loads the bitmap into the crop view, recomputes its bounds and makes it fully visible with
     * the crop window shown.
     */
    private fun showCropView(bitmap: Bitmap) {
        AppMethodBeat.i(7164)
        requireViewById<PhotoCropView>(R.id.t).apply {
            setCropBitmap(bitmap, 0, true, false)
            updateCropBounds()
            visibility = View.VISIBLE
            alpha = 1.0f
            showCropWindow()
        }
        AppMethodBeat.o(7164)
    }

    /**
     * Replaces the paint view's image and makes the view visible.
     */
    private fun showPaintImage(bitmap: Bitmap) {
        AppMethodBeat.i(7166)
        requireViewById<PhotoPaintView>(R.id.b0).apply {
            setImageBitmap(bitmap)
            visibility = View.VISIBLE
        }
        AppMethodBeat.o(7166)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports the focus change to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus)
    }

}
