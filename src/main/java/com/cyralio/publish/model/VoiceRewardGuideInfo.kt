/*
 * Carries a reward guide's description, icon and scheme strings, any of which may be null.
 */
package com.cyralio.publish.model

import java.io.Serializable

data class VoiceRewardGuideInfo(
        val desc: String?,
        val icon: String?,
        val scheme: String?
) : Serializable
