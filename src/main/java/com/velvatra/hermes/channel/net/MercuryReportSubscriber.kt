package com.velvatra.hermes.channel.net

import com.elralix.net.lift.ResultSubscriber

/***
 * 用户上报的subscriber
 */
class MercuryReportSubscriber : ResultSubscriber<Any>() {
}
