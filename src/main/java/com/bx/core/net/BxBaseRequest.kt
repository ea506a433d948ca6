package com.bx.core.net

/**
 * Base of the JSON bodies sent to the BX app's own services.
 */
open class BxBaseRequest : BaseRequest()
