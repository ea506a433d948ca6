package com.bx.basetimeline.callback;

/** A host screen that pages between the photo viewer and a list: back from the list switches pages. */
public interface IPhotoViewerPageSwitchCallback {
    void onPageSwitched();
}
