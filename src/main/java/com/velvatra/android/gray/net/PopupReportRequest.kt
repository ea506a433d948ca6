/*
 * Carries the app's version code as the body of both popup requests.
 */
package com.velvatra.android.gray.net

import java.io.Serializable

data class PopupReportRequest constructor(val versionCode: String?) : Serializable {
 
}
