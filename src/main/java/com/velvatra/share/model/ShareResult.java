package com.velvatra.share.model;

/** How a share ended, as the platform's reply tells it. */
public enum ShareResult {
    Success, Failed, Cancel
}
