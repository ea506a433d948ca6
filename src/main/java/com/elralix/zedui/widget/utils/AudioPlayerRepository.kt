/*
 * Holds a lazily created private instance that nothing here reads.
 */
package com.elralix.zedui.widget.utils

class AudioPlayerRepository {

    companion object {
        private val instanceLazy =  lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioPlayerRepository()
        }

    }

}
