/*
 * Marks Int values as change keys; ANNOUNCEMENT is the only one defined.
 */
package com.bx.im.group.chatsetting

@Retention(AnnotationRetention.RUNTIME)
annotation class GroupInfoChangeEventKey {
    companion object {
        const val ANNOUNCEMENT=1
    }
}
