/*
 * Gives trunks no-op defaults: call returns null and callAsync never invokes its callback.
 */
package com.oblaria.core

/**
 *  具体的操作完成的承载体适配
 */
abstract class BusTrunkAdapter : BusTrunk() {

    override fun call(vararg params: Any): Any? { return null }

    override fun callAsync(callback: Callback?, vararg params: Any) { }
}
