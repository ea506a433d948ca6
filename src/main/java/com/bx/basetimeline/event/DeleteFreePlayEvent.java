package com.bx.basetimeline.event;

/** Posted when a free-play timeline ({@link #contentId}) is deleted, so the pages showing it drop it. */
public class DeleteFreePlayEvent {
    public String contentId;

    public DeleteFreePlayEvent(String contentId) {
        this.contentId = contentId;
    }
}
