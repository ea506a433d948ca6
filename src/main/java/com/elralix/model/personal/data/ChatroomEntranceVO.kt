package com.elralix.model.personal.data

/**
 * Declares no properties, so every instance holds no state.
 */
class ChatroomEntranceVO{

}
