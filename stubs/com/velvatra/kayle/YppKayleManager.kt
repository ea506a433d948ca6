// Stand-in for the Kayle manager (com.velvatra.kayle), which is not in the tree: its checks
// (the KayleInfo entries and the KayleResult answers) come from a server that can't be had, so
// attaching the main screen runs none.
package com.velvatra.kayle

import android.app.Activity

object YppKayleManager {
    fun attach(activity: Activity) {
    }
}
