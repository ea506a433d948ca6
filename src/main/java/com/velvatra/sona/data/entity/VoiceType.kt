package com.velvatra.sona.data.entity

/**
 * A voice change applied to the user's voice: none (ORIGINAL) or one of the models; its type is the
 * number the voice settings keep and the audio mixer's sound touch takes.
 */
enum class VoiceType(val type: Double) {
    ORIGINAL(0.0),
    MODEL_1(1.0),
    MODEL_2(2.0),
    MODEL_3(3.0),
    MODEL_4(4.0)
}
