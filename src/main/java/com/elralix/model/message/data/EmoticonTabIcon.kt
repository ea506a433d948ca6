package com.elralix.model.message.data

import java.io.Serializable

/** An emoticon tab's icon, as selected and not. */
class EmoticonTabIcon : Serializable
