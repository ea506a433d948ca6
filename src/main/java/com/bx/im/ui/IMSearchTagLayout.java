package com.bx.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bx.bxui.customtaglayout.CustomTagFlowLayout;

import java.util.List;

/**
 * The IM search's history tags: a tag flow layout that tells which tags each laid-out line holds
 * (the tags past its last line are not shown).
 */
public class IMSearchTagLayout extends CustomTagFlowLayout {

    public IMSearchTagLayout(Context context) {
        this(context, null);
    }

    public IMSearchTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The tags of each line, as last laid out. */
    public List<List<View>> getAllViews() {
        return lineViews;
    }
}
