/*
 * The methods take the arguments of the fragment callbacks of the same names. restoreBricks takes
 * a saved state that may be null, along with the brick infos.
 */
package com.velvatra.brick.manager

import android.content.Intent
import android.os.Bundle
import com.velvatra.brick.core.BrickInfo

/**
 * Hands the host fragment's lifecycle on to its bricks.
 */
interface IBrickLifeCycleManager {
    fun restoreBricks(savedState: Bundle?, brickInfos: List<BrickInfo>)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onSaveInstanceState(outState: Bundle)
}
