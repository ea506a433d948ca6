/*
 * Shows an empty state made of an image, a message and two button groups: one single button and
 * one left and right pair. The constructor inflates a fixed layout and passes XML attributes
 * through the same public setters callers use later. Every setter and getter looks its child up by
 * id on each call. Most of them use !! and throw if the layout lacks that id, while the two image
 * setters do nothing in that case.
 */
package com.ixrovio.lux.widget.empty

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton

/**
 * 空状态视图
 *
 */
class EmptyPageView : FrameLayout {

    constructor(
            context: Context,
            attrs: AttributeSet
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.llux_empty_page_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyPageView)
        // The string attribute replaces this view's tag, so a missing attribute leaves the tag
        // null.
        tag = typedArray.getString(R.styleable.EmptyPageView_llux_empty_page_tag)
        // -1 marks that no drawable attribute was given.
        val imgResId = typedArray.getResourceId(R.styleable.EmptyPageView_llux_empty_page_img_src, -1)
        if (-1 != imgResId) {
            setImageResId(imgResId)
        }
        // When both a drawable and a URL are set, the URL load is issued after the resource load.
        val imgUrl = typedArray.getString(R.styleable.EmptyPageView_llux_empty_page_img_url)
        if (!imgUrl.isNullOrEmpty()) {
            setImageUrl(imgUrl)
        }
        // A missing attribute gives null, which setContentTxt shows as empty text.
        setContentTxt(typedArray.getString(R.styleable.EmptyPageView_llux_empty_page_content_txt))
        // Falls back to a fixed grey color resource when the attribute is absent.
        setContentTxtColor(typedArray.getColor(R.styleable.EmptyPageView_llux_empty_page_content_txt_color, ContextCompat.getColor(context, R.color.llux_ff9f9f9f)))
        // Both button groups start hidden unless an attribute turns them on.
        setOneVisible(typedArray.getBoolean(R.styleable.EmptyPageView_llux_empty_page_one_visible, false))
        setOneTxt(typedArray.getString(R.styleable.EmptyPageView_llux_empty_page_one_txt))
        setTwoVisible(typedArray.getBoolean(R.styleable.EmptyPageView_llux_empty_page_two_visible, false))
        setTwoLeftTxt(typedArray.getString(R.styleable.EmptyPageView_llux_empty_page_two_left_txt))
        setTwoRightTxt(typedArray.getString(R.styleable.EmptyPageView_llux_empty_page_two_right_txt))
        typedArray.recycle()
    }

    /**
     * The safe call skips loading if the image view is absent instead of throwing.
     */
    fun setImageResId(@DrawableRes imgResId: Int) {
        findViewById<YppImageView>(R.id.emptyPageImg)?.load(imgResId)
    }

    /**
     * Loading by URL goes through the same image view as the resource loader.
     */
    fun setImageUrl(imgUrl: String) {
        findViewById<YppImageView>(R.id.emptyPageImg)?.load(imgUrl)
    }

    /**
     * Returned as a plain ImageView; throws a NullPointerException if the id is not in the layout.
     */
    fun getImageView(): ImageView {
        return findViewById<YppImageView>(R.id.emptyPageImg)!!
    }

    fun setContentTxt(content: String?) {
        findViewById<TextView>(R.id.emptyPageContent)!!.text = content ?: ""
    }

    fun setContentTxtColor(@ColorInt color: Int) {
        findViewById<TextView>(R.id.emptyPageContent)!!.setTextColor(color)
    }

    fun getContentTxt(): TextView {
        return findViewById(R.id.emptyPageContent)!!
    }

    /**
     * GONE rather than INVISIBLE, so a hidden group takes no space.
     */
    fun setOneVisible(visible: Boolean) {
        findViewById<LinearLayout>(R.id.emptyPageBtnOneLayout)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Null is shown as an empty label rather than keeping the previous text.
     */
    fun setOneTxt(content: String?) {
        findViewById<LuxButton>(R.id.emptyPageBtnOne)!!.text = content ?: ""
    }

    fun setOnOneClickListener(listener: OnClickListener) {
        findViewById<LuxButton>(R.id.emptyPageBtnOne)!!.setOnClickListener(listener)
    }

    fun getOneButton(): LuxButton {
        return findViewById(R.id.emptyPageBtnOne)!!
    }

    /**
     * The pair shows or hides as one layout; the two buttons have no separate visibility setters.
     */
    fun setTwoVisible(visible: Boolean) {
        findViewById<LinearLayout>(R.id.emptyPageBtnTwoLayout)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Button text can be set whether or not its group is visible.
     */
    fun setTwoLeftTxt(content: String?) {
        findViewById<LuxButton>(R.id.emptyPageBtnTwoLeft)!!.text = content ?: ""
    }

    fun setOnTwoLeftClickListener(listener: OnClickListener) {
        findViewById<LuxButton>(R.id.emptyPageBtnTwoLeft)!!.setOnClickListener(listener)
    }

    fun getTwoLeftButton(): LuxButton {
        return findViewById(R.id.emptyPageBtnTwoLeft)!!
    }

    fun setTwoRightTxt(content: String?) {
        findViewById<LuxButton>(R.id.emptyPageBtnTwoRight)!!.text = content ?: ""
    }

    fun getTwoRightButton(): LuxButton {
        return findViewById(R.id.emptyPageBtnTwoRight)!!
    }

    fun setOnTwoRightClickListener(listener: OnClickListener) {
        findViewById<LuxButton>(R.id.emptyPageBtnTwoRight)!!.setOnClickListener(listener)
    }
}
