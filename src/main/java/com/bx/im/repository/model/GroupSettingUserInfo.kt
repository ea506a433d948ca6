/*
 * Group user model with an extra dataType tag, which defaults to 0 or is set by the constructor.
 */
package com.bx.im.repository.model

class GroupSettingUserInfo : GroupUserInfo {
    var dataType = 0

    constructor()
    constructor(dataType: Int) {
        this.dataType = dataType
    }
}
