package com.bx.phoenix.repository.model

/**
 * The busy signal to a caller: a call status switch that goes out with event type 9.
 */
class ChatDoBusyRequest : SwitchChatStatusRequest()
