package com.bx.im.repository.model

import java.io.Serializable

/**
 * The answer to a group info change (no field of it is read).
 */
class ModifyGroupInfoResult : Serializable
