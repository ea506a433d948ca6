package com.velvatra.hermes.sdk.adapter.cache

/**
 * The caches of the SDK layer: session infos (getSessionInfo, saveSessionInfo), sessions (get,
 * put, remove) and messages (getMessage, putMessage, removeMessage(s), getAllMessages,
 * clearAll). Each cache holds one kind and overrides the members of its kind; a member of
 * another kind finds nothing and keeps nothing.
 */
interface ICache<T> {

    fun getSessionInfo(sessionId: String): T? = null

    fun saveSessionInfo(sessionId: String, t: T) {}

    fun get(sessionId: String): T? = null

    fun put(sessionId: String, t: T) {}

    fun remove(vararg sessionIds: String) {}

    fun getMessage(messageId: String): T? = null

    fun putMessage(messageId: String, t: T) {}

    fun removeMessage(messageId: String) {}

    fun removeMessages(vararg messageIds: String) {}

    fun getAllMessages(): List<T> = emptyList()

    fun clearAll() {}

    fun clear() {}
}
