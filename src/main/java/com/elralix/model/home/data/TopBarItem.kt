package com.elralix.model.home.data

import java.io.Serializable

/** A tab of the home's top bar (type TopBarInfo.TOP_BAR_TAB_TYPE_*). */
class TopBarItem : Serializable
