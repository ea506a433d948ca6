package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.interfaces.HIMessageControl

/**
 * The message control of the older database helper, which the user manager's login initialises.
 */
internal fun MessageControlInitializer(): HIMessageControl = HDBHelper.messageControl
