package com.ixrovio.live.liveroom.common.dialog

/**
 * The room's login prompt, as the dialog queue ranks it (first, with the other prompts). This
 * version's room asks for login through AccountService's login screen, so nothing shows it yet.
 */
class LiveLoginDialog : ManagedDialogFragment()
