package com.elralix.ui.widget.yppmageview;

public final class BuildConfig {
}
