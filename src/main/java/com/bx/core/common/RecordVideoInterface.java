/*
 * Callbacks for cancellation, each recorded segment with a count, crop parameters with a save
 * flag, and a finished recording's path; path and crop arguments may be null.
 */
package com.bx.core.common;

import androidx.annotation.Nullable;

import com.bx.repository.model.gaigai.entity.CropParam;

public interface RecordVideoInterface {
    void onCancel();
    void onSegmentRecorded(@Nullable String videoPath, int tempCount);
    void onCropParamSet(@Nullable CropParam cropParam,boolean saveFile);
    void onRecordSuccess(@Nullable String videoPath);
}
