package com.bx.im.model

import java.io.Serializable

/**
 * The business an official message belongs to (no field of it is read here).
 */
class BusinessData : Serializable
