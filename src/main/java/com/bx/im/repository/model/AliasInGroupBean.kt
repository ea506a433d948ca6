/*
 * Serializable holder for a member's group nickname, with a status code and its text.
 */
package com.bx.im.repository.model

import java.io.Serializable

class AliasInGroupBean: Serializable{
  var nickname:String?= null
  //当前群昵称
  var curNickname:String?= null

  //状态码
  var status:Int? = 0

  //状态描述
  var statusText:String?= null
}
