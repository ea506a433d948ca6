package com.elralix.verification.video

/**
 * What the video verification hands its caller: the key the recorded video is stored under.
 */
data class UploadResult(val videoKey: String?)
