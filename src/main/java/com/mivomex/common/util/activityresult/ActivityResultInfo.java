package com.mivomex.common.util.activityresult;

import android.content.Intent;

/**
 * Item emitted by the subjects in ActivityResultFragment, one per delivered result.
 */
public class ActivityResultInfo {
    public ActivityResultInfo(int requestCode, int resultCode, Intent data) {
    }
}
