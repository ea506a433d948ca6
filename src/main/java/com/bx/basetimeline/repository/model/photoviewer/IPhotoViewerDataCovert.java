package com.bx.basetimeline.repository.model.photoviewer;

/** Turns a page's own item into what the photo viewer shows: the picture, its timeline and its author. */
public interface IPhotoViewerDataCovert {
    PhotoViewerItemData convertImageInfo(Object model);

    PhotoViewerTimelineModel.PhotoViewerTimelineInfo convertTimelineInfo(Object model);

    PhotoViewerTimelineModel.PhotoViewerUserInfo convertUserInfo(Object model);
}
