/*
 * Abstract hook that subclasses implement in filterInput to process text entering an EditText.
 */
package com.ixrovio.im.view;

import android.widget.EditText;

/**
 * @desc:text filter
 */
public abstract class EmoticonFilter {

    public abstract void filterInput(EditText editText, CharSequence source, int start, int end, int position);
}
