package com.mivomex.common.recyclerviewindicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.core.graphics.drawable.DrawableCompat
import com.mivomex.common.R
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class DrawableIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasePageIndicator(context, attrs, defStyleAttr) {

    private var selectedWidth: Int = 0
    private var selectedHeight: Int = 0
    private var unselectedWidth: Int = 0
    private var unselectedHeight: Int = 0
    private var indicatorSpacing: Int = 0
    private var selectedBitmap: Bitmap? = null
    private var unselectedBitmap: Bitmap? = null

    /**
     * Each resource is first decoded as a bitmap. Drawables BitmapFactory cannot decode come back
     * null and are drawn onto a new bitmap instead.
     */
    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DrawableIndicator)
        indicatorSpacing = attributes.getDimensionPixelSize(R.styleable.DrawableIndicator_indicator_spacing, ScreenUtil.dp2px(4F))
        val selectedDrawableId: Int = attributes.getResourceId(R.styleable.DrawableIndicator_indicator_selected_drawable, R.drawable.indicator_selected)
        val unSelectDrawableId: Int = attributes.getResourceId(R.styleable.DrawableIndicator_indicator_unselected_drawable, R.drawable.indicator_unselected)
        unselectedBitmap = BitmapFactory.decodeResource(resources, unSelectDrawableId)
        this.selectedBitmap = unselectedBitmap
        this.selectedBitmap = BitmapFactory.decodeResource(resources, selectedDrawableId)
        if (unselectedBitmap == null) {
            unselectedBitmap = createBitmapFromDrawable(unSelectDrawableId)
        }
        if (selectedBitmap == null) {
            this.selectedBitmap = createBitmapFromDrawable(selectedDrawableId)
        }
        // Must run after both bitmaps are final, since onMeasure and onDraw read only these cached
        // sizes.
        updateBitmapSizes()
        attributes.recycle()
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap. A drawable with no
     * intrinsic size (-1) makes createBitmap throw.
     */
    private fun createBitmapFromDrawable(drawableId: Int): Bitmap {
        var drawable = ResourceUtils.getDrawable(drawableId)
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate()
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun updateBitmapSizes() {
        if (this.selectedBitmap != null) {
            this.selectedWidth = this.selectedBitmap!!.width
            this.selectedHeight = this.selectedBitmap!!.height
        }
        if (this.unselectedBitmap != null) {
            this.unselectedWidth = this.unselectedBitmap!!.width
            this.unselectedHeight = this.unselectedBitmap!!.height
        }
    }

    /** Draws the pages with these two images: the other pages' and the current page's. */
    fun setIndicatorDrawable(unselectedDrawableId: Int, selectedDrawableId: Int) {
        unselectedBitmap = BitmapFactory.decodeResource(resources, unselectedDrawableId) ?: createBitmapFromDrawable(unselectedDrawableId)
        selectedBitmap = BitmapFactory.decodeResource(resources, selectedDrawableId) ?: createBitmapFromDrawable(selectedDrawableId)
        updateBitmapSizes()
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pages == null) {
            return
        }
        val count = getPageCount()
        if (count == 0) {
            return
        }
        val position = currentItem
        // A position past the last page is moved to the last page, and nothing is drawn on this
        // pass.
        if (position >= count) {
            setCurrentItem(count - 1)
            return
        }
        // A single page draws no dots.
        if (count > 1 && selectedBitmap != null && unselectedBitmap != null) {

            for (i in 1..count) {
                var x = 0
                var y = 0
                val bitmap: Bitmap?
                if (i - 1 < position) {
                    x = (i - 1) * (this.unselectedWidth + this.indicatorSpacing)
                    // Centres each bitmap vertically within the measured height.
                    y = this.measuredHeight / 2 - this.unselectedHeight / 2
                    bitmap = unselectedBitmap
                } else if (i - 1 == position) {
                    x = (i - 1) * (this.unselectedWidth + this.indicatorSpacing)
                    y = this.measuredHeight / 2 - this.selectedHeight / 2
                    bitmap = selectedBitmap
                } else {
                    x = (i - 1) * this.indicatorSpacing + (i - 2) * this.unselectedWidth + this.selectedWidth
                    y = this.measuredHeight / 2 - this.unselectedHeight / 2
                    bitmap = unselectedBitmap
                }

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, x.toFloat(), y.toFloat(), null)
                }
            }

        }
    }


    /**
     * Width matches onDraw's layout, e.g. 20 + (8 + 4) * 2 = 44 for three pages. Height is the
     * taller of the two bitmaps.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = this.selectedHeight.coerceAtLeast(this.unselectedHeight)
        setMeasuredDimension(selectedWidth + (unselectedWidth + indicatorSpacing) * (getPageCount() - 1), height)
    }
}
