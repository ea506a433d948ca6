package com.bx.im.repository.model

import java.io.Serializable

/**
 * The tip a group's title bar shows above its announcement or voice rooms (no field of it is read here).
 */
class BXGroupTipsModel : Serializable
