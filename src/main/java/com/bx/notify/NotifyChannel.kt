/*
 * Deprecated empty class whose only members are a source-retained annotation and companion.
 */
package com.bx.notify

@Deprecated("已废弃", ReplaceWith(""))
class NotifyChannel {

    @Retention(AnnotationRetention.SOURCE)
    annotation class ChannelType

    companion object
}
