/*
 * Serializable event wrapping a list of AudioItemBean entries as its only payload.
 */
package com.bx.repository.erb

import com.bx.repository.model.erb.AudioItemBean
import java.io.Serializable

class OnSendMoreListForPlayerPage(val list: List<AudioItemBean>) : Serializable
