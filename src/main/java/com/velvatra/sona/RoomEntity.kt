/*
 * Holds a nullable roomId and uid as private mutable properties only.
 */
package com.velvatra.sona

class RoomEntity constructor(private var roomId: String?, private var uid: String?) {
}
