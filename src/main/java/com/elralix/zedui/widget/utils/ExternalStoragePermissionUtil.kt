/*
 * An empty singleton object with no members to use.
 */
package com.elralix.zedui.widget.utils

object ExternalStoragePermissionUtil
