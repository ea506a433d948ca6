/*
 * Abstract fragment base that starts each page in the loading state, disposes its Rx subscriptions
 * when destroyed and clears its page cache whenever the view is torn down. onCreate, onDestroy and
 * clearViewCache first call PatchDispatcher.dispatch and return without running their bodies when
 * the result isSupported.
 */
package com.velvatra.paradigm.ext

import android.os.Bundle

import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.paradigm.core.BaseParadigmFragment

import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

/**
 * 通用基础类
 */
abstract class BaseCommonParadigmFragment<M> : BaseParadigmFragment() {

    private val disposables = CompositeDisposable()
    private var pageCache: HashMap<Any, Any>? = null

    private fun init() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 7164, 0).isSupported) {
                return
        }
        super.onCreate(savedInstanceState)
        setState(TYPE_LOADING)
        init()
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7164, 3).isSupported) {
                return
        }
        // Subscriptions are disposed before super.onDestroy, so none outlive the fragment.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7164, 5).isSupported) {
                return
        }
        pageCache?.clear()
    }
}
