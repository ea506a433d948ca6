package com.bx.basetimeline.repository.event;

/** Posted when the network comes back: lists that show local data refresh them. */
public class LocalRefreshEvent {
}
