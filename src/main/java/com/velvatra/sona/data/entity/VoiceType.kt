package com.velvatra.sona.data.entity

/**
 * A voice change applied to the user's voice: none (ORIGINAL) or one of the models.
 */
enum class VoiceType {
    ORIGINAL,
    MODEL_1,
    MODEL_2,
    MODEL_3,
    MODEL_4
}
