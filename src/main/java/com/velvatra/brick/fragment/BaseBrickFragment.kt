/*
 * Host fragment that owns a MainBoard and drives bricks through a BrickLifeCycleManager built
 * around the subclass's IBrickViewManager. The required order is onCreate, which keeps the saved
 * Bundle and gives it to the board, then onActivityCreated, which builds both managers, then
 * setupBricks. Before onActivityCreated, or when createBrickViewManager returns null, every
 * forwarding call is a no-op through the ?. operators.
 */
package com.velvatra.brick.fragment

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.brick.core.BrickInfo
import com.velvatra.brick.core.IDriverBridge
import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.manager.BrickLifeCycleManager
import com.velvatra.brick.manager.IBrickViewManager
import com.velvatra.brick.util.MainBoard

/**
 *
 * 乐高积木基本的fragment
 *
 */
abstract class BaseBrickFragment<T : ViewGroup> : BaseFragment(), IDriverBridge {

    /**
     * One board per fragment: restored in onCreate, saved in onSaveInstanceState, cleared in
     * onDestroy, and handed to bricks through getMainBoard.
     */
    private val mainBoard = MainBoard()
    private var brickViewManager: IBrickViewManager<T>? = null
    private var lifeCycleManager: BrickLifeCycleManager? = null
    /**
     * Null on a first creation; kept because setupBricks runs later and restores bricks from it.
     */
    private var savedState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 9627, 0).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        mainBoard.setBundle(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 9627, 1).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // A null manager here leaves lifeCycleManager null as well, turning all brick forwarding
        // into no-ops.
        brickViewManager = createBrickViewManager()
        brickViewManager?.let {
            lifeCycleManager = BrickLifeCycleManager(it)
        }
    }


    /**
     *  创建一个BrickViewManager
     */
    abstract fun createBrickViewManager(): IBrickViewManager<T>?



    /**
     *  设置Bricks，并创建对应的view，添加进根布局
     */
    fun setupBricks() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9627, 2).isSupported) {
            return
        }
        // Does nothing if called before onActivityCreated, because lifeCycleManager is still null
        // then.
        lifeCycleManager?.restoreBricks(savedState, getBrickInfos())
    }


    /**
     *  将需要渲染的bricksInfo加入
     */
    abstract fun getBrickInfos(): List<BrickInfo>

    override fun onStart() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9627, 3).isSupported) {
            return
        }
        // Bricks start and resume after the fragment does; in onPause and onStop below they pause
        // and stop before it, mirroring that order.
        super.onStart()
        lifeCycleManager?.onStart()
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9627, 4).isSupported) {
            return
        }
        super.onResume()
        lifeCycleManager?.onResume()
    }

    override fun onPause() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9627, 5).isSupported) {
            return
        }
        lifeCycleManager?.onPause()
        super.onPause()
    }

    override fun onStop() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9627, 6).isSupported) {
            return
        }
        lifeCycleManager?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9627, 7).isSupported) {
            return
        }
        // The board is cleared only after lifeCycleManager.onDestroy returns, and before the
        // fragment's own super.onDestroy.
        lifeCycleManager?.onDestroy()
        mainBoard.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(outState), this, false, 9627, 8).isSupported) {
            return
        }
        super.onSaveInstanceState(outState)
        // Bricks and then the board write into the same outState after the fragment's own state;
        // onCreate later receives that Bundle back.
        lifeCycleManager?.onSaveInstanceState(outState)
        mainBoard.saveState(outState)
    }

    override fun addBrick(brick: IBrick) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(brick), this, false, 9627, 9).isSupported) {
            return
        }
        // Reached from BaseBrick.bindBrick; the brick is dropped while brickViewManager is null.
        brickViewManager?.renderBrick(brick)
    }

    override fun getMainBoard(): MainBoard = mainBoard

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(requestCode, resultCode, data), this, false, 9627, 10).isSupported) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the fragment's own handling, so bricks see every result this fragment
        // receives.
        lifeCycleManager?.onActivityResult(requestCode, resultCode, data)
    }
}
