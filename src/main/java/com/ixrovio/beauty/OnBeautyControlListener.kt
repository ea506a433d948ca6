/*
 * Declares the beauty control callbacks, which take nullable Node arguments, that BeautyManager
 * implements by forwarding to its render.
 */
package com.ixrovio.beauty

import com.ixrovio.beauty.bean.Node

interface OnBeautyControlListener {

    fun start()

    fun resume()

    fun attachNode(node: Node?)

    fun detachNode(node: Node?)

    fun release()

    fun removeNode(node: Node?)

    fun replaceNode(oldNode: Node?, node: Node?)

    fun resetNode(node: Node?)

    fun loadNode(node: Node?)

    fun initBeautyDefaults();
}
