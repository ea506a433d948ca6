package com.ixrovio.im.event

/** Posted by the session list's close icon when it is shown in a panel: the panel closes. */
class DismissEvent
