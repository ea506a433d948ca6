package com.velvatra.android.luxalbum.video;

import androidx.fragment.app.Fragment;

/**
 * The picker's page in video mode (SelectionSpec.videoMode). Nothing in the tree turns video mode
 * on, so the picker never shows it; it has only what the picker calls.
 */
public class VideoFragment extends Fragment {
}
