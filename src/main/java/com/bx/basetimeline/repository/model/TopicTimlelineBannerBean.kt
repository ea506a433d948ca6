/*
 * Serializable banner record whose image, link and activity name are all non-null.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TopicTimlelineBannerBean(val imageUrl: String,  val linkUrl: String,  val activityName:String) : Serializable
