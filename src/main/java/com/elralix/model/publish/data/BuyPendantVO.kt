package com.elralix.model.publish.data

import java.io.Serializable

/** The pendant a user put on, as the pendant API answers. */
class BuyPendantVO : Serializable
