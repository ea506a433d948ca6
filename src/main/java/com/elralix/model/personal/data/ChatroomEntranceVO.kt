/*
 * Declares an empty Serializable class whose instances carry no fields of their own.
 */
package com.elralix.model.personal.data

import java.io.Serializable

class ChatroomEntranceVO : Serializable{

}
