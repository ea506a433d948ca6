/*
 * Single-tap callback; PreviewActivity implements onClick to toggle its toolbars.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

public interface OnFragmentInteractionListener {
    void onClick();
}
