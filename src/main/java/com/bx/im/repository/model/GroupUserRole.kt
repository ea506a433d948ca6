/*
 * Source-only annotation whose companion constants are the role codes compared against userRole
 * fields.
 */
package com.bx.im.repository.model

/**
 * Desc:群权限
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GroupUserRole {
    companion object {
        const val NORMAL = 0  //普通用户
        const val ADMINISTER = 1  //群管理员
        const val OWNER = 2  // 群主
    }
}
