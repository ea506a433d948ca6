/*
 * On a successful result, a non-null config is stored through ContentConfigManager and its video
 * duration is then applied; a null result goes only to the superclass.
 */
package com.bx.basetimeline

import com.bx.basetimeline.repository.model.ContentBaseConfig
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

class ContentConfigInitSubscriber: ResultSubscriber<ContentBaseConfig?>() {

    override fun onSuccesses(t: ContentBaseConfig?) {
        AppMethodBeat.i(18122)
        super.onSuccesses(t)
        t?.let {
            ContentConfigManager.cacheConfig(it)
            // This must follow cacheConfig so that the read sees the new value.
            ContentConfigManager.applyPublishDuration()
        }
        AppMethodBeat.o(18122)
    }
}
