package com.cyralio.publish.util

/**
 * Names shared by the voice publish screens: the event the preview posts once a voice is
 * published, which closes the record screen under it.
 */
class PublishConstant {
    val publishSuccess = "publish_voice_success"

    companion object {
        val instance = PublishConstant()

        fun getPublishSuccess(): String = instance.publishSuccess
    }
}
