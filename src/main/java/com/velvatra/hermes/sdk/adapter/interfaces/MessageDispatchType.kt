package com.velvatra.hermes.sdk.adapter.interfaces

/**
 * How an updated message is handed on: saved and dispatched, only saved, or only its attachment
 * state, to the outside or to the SDK's own listeners.
 */
enum class MessageDispatchType {
    MESSAGE,
    MESSAGE_SAVE_ONLY,
    MESSAGE_ATTACHMENT_ONLY,
    MESSAGE_ATTACHMENT_DISPATCH_INNER
}
