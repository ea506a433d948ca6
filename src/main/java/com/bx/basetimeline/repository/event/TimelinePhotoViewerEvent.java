package com.bx.basetimeline.repository.event;

import com.bx.basetimeline.repository.model.photoviewer.PhotoViewerTimelineModel;

import java.util.List;

/** Posted (sticky) before the photo viewer opens: the pictures it pages through and the one it starts at. */
public class TimelinePhotoViewerEvent {
    public final List<PhotoViewerTimelineModel> models;
    public final int currentIndex;

    public TimelinePhotoViewerEvent(List<PhotoViewerTimelineModel> models, int currentIndex) {
        this.models = models;
        this.currentIndex = currentIndex;
    }
}
