/*
 * Lifecycle hooks that LoginHomeHelper forwards and LoginBgDynamic implements.
 */
package com.ixrovio.login.ui.home

interface OnHomeHelperCallback {

    fun onCreate()

    fun onResume()

    fun onPause()

    fun onDestroy()

}
