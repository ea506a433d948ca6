/*
 * Holds one process-wide, lazily created, lock-guarded mutable dataId shared through the instance
 * property, starting at 0.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

class GiftHighLightDataSingleton private constructor(){

    companion object {
        val instance: GiftHighLightDataSingleton by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { GiftHighLightDataSingleton() }
    }

    /**
     * 数据的dataid
     */
    var dataId: Long = 0
}
