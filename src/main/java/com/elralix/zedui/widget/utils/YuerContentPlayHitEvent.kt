/*
 * Class built from a demo id, a play flag and a type string.
 */
package com.elralix.zedui.widget.utils

class YuerContentPlayHitEvent(demoId: String, isPlay: Boolean, type: String)
