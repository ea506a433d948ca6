package com.elralix.model.home.data

import java.io.Serializable

/** A share card's content, as the share and activity answers carry it. */
class ShareVO : Serializable
