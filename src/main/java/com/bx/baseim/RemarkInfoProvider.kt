/*
 * Keeps a process-wide, thread-safe map from account id to remark alias. The map is filled one
 * entity at a time or from a whole list, read by getAlias, and cleared on demand. When applyRemark
 * changes an entry, it asks UserInfoProvider to notify observers again with the cached UserInfo
 * for that id.
 */
package com.bx.baseim

import com.bx.repository.database.entity.RemarkEntity
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.ConcurrentHashMap

/**
 * 用戶備註昵稱緩存
 */
object RemarkInfoProvider {
    private val remarkAliases = ConcurrentHashMap<String, String>()

    fun clearAliases() {
        AppMethodBeat.i(30153)
        remarkAliases.clear()
        AppMethodBeat.o(30153)
    }

    fun getAlias(accId: String?): String? {
        AppMethodBeat.i(30151)
        // A null id returns null without touching the map, because ConcurrentHashMap rejects null
        // keys.
        val result = accId?.let { remarkAliases[it] }
        AppMethodBeat.o(30151)
        return result
    }

    fun applyRemark(remarkEntity: RemarkEntity?) {
        AppMethodBeat.i(30145)
        if (remarkEntity == null) {
            AppMethodBeat.o(30145)
            return
        }

        val token = remarkEntity.token
        if (!token.isNullOrEmpty()) {
            // changed is computed before the write, so it compares the old value with the new one.
            // For example, stored "A" and new "A" gives false and no refresh, while stored "A" and
            // new null gives true and the entry is removed.
            val changed = remarkAliases[token] != remarkEntity.alias
            val alias = remarkEntity.alias
            if (alias.isNullOrEmpty()) {
                remarkAliases.remove(token)
            } else {
                remarkAliases[token] = alias
            }

            if (changed) {
                // 只有当别名发生变化时，才需要刷新用户信息
                UserInfoProvider.refreshUserInfo(token)
            }
        }
        AppMethodBeat.o(30145)
    }

    fun applyRemarks(entityList: List<RemarkEntity>?) {
        AppMethodBeat.i(30147)
        // A null or empty list clears every alias. A non-empty list only adds, replaces or removes
        // the tokens it contains and leaves other entries alone.
        if (entityList.isNullOrEmpty()) {
            remarkAliases.clear()
            AppMethodBeat.o(30147)
            return
        }

        entityList.forEach { entity ->
            applyRemark(entity)
        }
        AppMethodBeat.o(30147)
    }

    /**
     * Unlike applyRemark, this never triggers a user info refresh. A null or empty name removes
     * the entry.
     */
    fun setAlias(accId: String?, name: String?) {
        AppMethodBeat.i(30148)
        if (accId.isNullOrEmpty()) {
            AppMethodBeat.o(30148)
            return
        }
        if (!name.isNullOrEmpty()) {
            remarkAliases[accId] = name
        } else {
            remarkAliases.remove(accId)
        }
        AppMethodBeat.o(30148)
    }
}
