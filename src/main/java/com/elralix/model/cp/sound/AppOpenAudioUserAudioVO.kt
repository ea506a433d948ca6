package com.elralix.model.cp.sound

import java.io.Serializable

/** A user's voice clip in the open-app audio list. */
class AppOpenAudioUserAudioVO : Serializable
