/*
 * Base for a brick that lives inside a Fragment, holds one IBrickView and reaches its host through
 * that fragment. Each non-empty method first calls PatchDispatcher.dispatch with its arguments,
 * this and its own index; if the PatchResult isSupported, its result is returned (or the call
 * ends) and the body is skipped. Host services are used only when the fragment is an IDriverBridge
 * or a BaseFragment.
 */
package com.velvatra.brick.core.brick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.brick.core.IDriverBridge
import com.velvatra.brick.core.brickview.IBrickView
import com.velvatra.brick.util.MainBoard
import io.reactivex.disposables.Disposable

/**
 * 砖块基类
 *
 * @constructor 初始化mFragment
 */
abstract class BaseBrick(val mFragment: Fragment) : IBrick {

    /**
     * Set only through setBrickView; reading it through getBrickView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBrickView: IBrickView

    /**
     * 设置砖块展示View
     *
     * @param brickView IBrickView 展示View
     */
    open fun setBrickView(brickView: IBrickView) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(brickView), this, false, 9624, 0).isSupported) {
            return
        }
        this.mBrickView = brickView
    }


    override fun getBrickView(): IBrickView {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9624, 1)
        if (result.isSupported) {
            return result.result as IBrickView
        }
        return mBrickView
    }

    /**
     * Returns a fresh empty Bundle on each call, so nothing written into it is kept by this brick.
     */
    override fun getBundle(): Bundle {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9624, 2)
        if (result.isSupported) {
            return result.result as Bundle
        }
        return Bundle()
    }

    open fun bindBrick() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9624, 3).isSupported) {
            return
        }
        // With BaseBrickFragment as host this reaches addBrick, which does nothing while that
        // fragment's view manager is still null, that is before its onActivityCreated.
        if (mFragment is IDriverBridge) {
            (mFragment as IDriverBridge).addBrick(this)
        }
    }

    /**
     * requireContext here and requireActivity below throw IllegalStateException when the fragment
     * is not attached.
     */
    fun getContext(): Context {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9624, 4)
        if (result.isSupported) {
            return result.result as Context
        }
        return mFragment.requireContext()
    }

    fun getActivity(): Activity {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9624, 5)
        if (result.isSupported) {
            return result.result as Activity
        }
        return mFragment.requireActivity()
    }

    fun addDisposable(disposable: Disposable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(disposable), this, false, 9624, 6).isSupported) {
            return
        }
        // The disposable is kept only in a BaseFragment host's disposables; for any other fragment
        // it is not stored.
        if (mFragment is BaseFragment) {
            (mFragment as BaseFragment).disposables.add(disposable)
        }
    }

    open fun getMainBoard(): MainBoard {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9624, 7)
        if (result.isSupported) {
            return result.result as MainBoard
        }
        // A host that is not a bridge gets a new MainBoard on each call, so values set on one are
        // not seen through the next.
        return if (mFragment is IDriverBridge) {
            (mFragment as IDriverBridge).getMainBoard()
        } else MainBoard()
    }

    /**
     * Empty lifecycle hooks for subclasses to override; onCreate from IBrick is left to them.
     */
    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onAttach() {

    }

    override fun onStop() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

}
