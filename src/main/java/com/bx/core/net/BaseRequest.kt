package com.bx.core.net

import java.io.Serializable

/**
 * Base of the JSON bodies sent to the gateway; each request adds its own fields.
 */
open class BaseRequest : Serializable
