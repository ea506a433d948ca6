/*
 * Serializable upload payload pairing one custom parameter block with a list of queued events.
 */
package com.velvatra.demeter.entity

import java.io.Serializable

class DemeterEntity(var customParam: CustomParam? = null, var content: MutableList<ContentEntity>? = null ) : Serializable{

}
