/*
 * Marker interface with no members, implemented by RechargeView.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

interface RechargeViewType
