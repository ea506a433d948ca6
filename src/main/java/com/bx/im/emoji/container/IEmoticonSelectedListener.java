/*
 * Declares the callbacks that an emoticon panel invokes when the user picks a text emoticon, an
 * emoji string with its type values, or a grid item together with its category.
 */
package com.bx.im.emoji.container;

import com.bx.im.emoji.container.entity.IEmojiBean;
import com.bx.im.emoji.container.entity.IEmojiCategoryBean;

/**
 * Desction: 表情点击事件
 */
public interface IEmoticonSelectedListener {

    /**
     *  文字表情
     */
    void onTextSelected(String text);

    void onEmojiSelected(String emoji, String emotionType, String defaultType);

    void onEmojiItemSelected(int position, IEmojiBean iEmojiBean, IEmojiCategoryBean iEmojiCategoryBean);
}
