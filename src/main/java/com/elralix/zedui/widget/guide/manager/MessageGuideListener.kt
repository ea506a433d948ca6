/*
 * An empty marker type for the optional listener that a MessageGuide can carry.
 */
package com.elralix.zedui.widget.guide.manager

interface MessageGuideListener
