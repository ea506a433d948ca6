package com.ixrovio.basemoments.`fun`

import com.ixrovio.network.XxqResultSubscriber

/**
 * The answer to a like or unlike of a moment: the base subscriber shows a failure, and a success
 * needs nothing more, as the row has already shown the new state.
 */
class LikeUgcSubscriber : XxqResultSubscriber<Boolean>()
