/*
 * Callback receiving the extra emoji list, or null when loading failed.
 */
package com.bx.im.vm;

import androidx.annotation.Nullable;

import com.bx.im.model.ExtEmojiBean;

import java.util.ArrayList;

public interface EmoticonChangeListener {
    void onEmoticonsChanged(@Nullable ArrayList<ExtEmojiBean> payload);
}
