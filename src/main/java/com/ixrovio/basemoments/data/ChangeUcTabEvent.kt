package com.ixrovio.basemoments.data

/**
 * Posted on EventBus once the user's moments have loaded: the personal page opens on its info tab
 * when isInfoTab, else on the moments tab.
 */
class ChangeUcTabEvent(val isInfoTab: Boolean)
