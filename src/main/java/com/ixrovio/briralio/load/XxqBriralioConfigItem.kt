package com.ixrovio.briralio.load

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * alias : 表示 briralio bundle 或者 resource 的名字
 * needPreload ： 表示是否要预加载到内存
 * briralioComponent : 表示是否为自定义 Component 的 bundle
 */
open class XxqBriralioConfigItem {
    var alias : String
        /**
         * The setters are private and no other member writes these fields, so they stay fixed
         * after construction.
         */
        private set
    var needPreload : Boolean
        private set
    var briralioComponent : Boolean
        private set
    /** Whether the bundle is checked in debug builds and against the remote copy (the live room's items give them). */
    var debugVerified : Boolean = false
        private set
    var remoteVerified : Boolean = false
        private set
    /**
     * By default an item is preloaded and is not a custom component bundle.
     */
    constructor(alias : String, needPreload : Boolean = true, isBriralioComponent: Boolean = false,
                debugVerified: Boolean = false, remoteVerified: Boolean = false){
        AppMethodBeat.i(36813)
        this.alias = alias
        this.needPreload = needPreload
        this.briralioComponent = isBriralioComponent
        this.debugVerified = debugVerified
        this.remoteVerified = remoteVerified
        AppMethodBeat.o(36813)
    }
}
