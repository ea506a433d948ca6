package com.velvatra.lux.widget.snackbar

/**
 * The lux snackbar. Written from its callers: the timeline publish manager's dismiss callbacks
 * take the bar that went.
 */
class LuxSnackBar : BaseTransientBar()
