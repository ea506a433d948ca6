/*
 * Serializable response holding two scheme strings, a list of user audios, an intimacy flag and an
 * audio switch.
 */
package com.elralix.model.cp.sound

import java.io.Serializable

class AppOpenAudioListResponse : Serializable {
    var cpScheme: String? = null
    var funcScheme: String? = null
    var userAudios: List<AppOpenAudioUserAudioVO>? = null
    // 是否拥有珍密关系 1：有 0：无
    var hasIntimate: Int? = 0
    /**
     * Nullable, but starts at 0 unless set.
     */
    var audioSwitch : Int? = 0
}
