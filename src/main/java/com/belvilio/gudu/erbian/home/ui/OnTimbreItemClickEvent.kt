/*
 * Event carrying the index of the tapped timbre, posted on EventBus by SelectTimbreDialog.
 */
package com.belvilio.gudu.erbian.home.ui

import java.io.Serializable

class OnTimbreItemClickEvent(val position : Int) : Serializable{
}
