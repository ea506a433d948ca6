package com.velvatra.android.h5container.plugin.page

/**
 * Posted when a web page asks its dialog to close; [scheme] is the page to open after it (empty
 * for none).
 */
class WebDialogCloseEvent(val scheme: String?)
