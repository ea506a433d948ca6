package com.bx.im.repository.model

import java.io.Serializable

/**
 * The body of a group announcement request (nothing builds one).
 */
class GroupNotifyInfoRequest : Serializable
