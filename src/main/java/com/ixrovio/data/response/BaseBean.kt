package com.ixrovio.data.response

import java.io.Serializable

/** The base of the API's answer beans (an answer with no fields of its own, such as app start-up's). */
open class BaseBean : Serializable
