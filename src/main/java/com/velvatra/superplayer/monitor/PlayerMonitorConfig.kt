package com.velvatra.superplayer.monitor

object PlayerMonitorConfig {

    private const val TEST_URL = "test-gateway.player.example"
    private const val TEST_URL1 = "uat-gateway.player.example"

    private val gatewayTestNew = StringBuilder("https://").append(TEST_URL).toString()

    private val gatewayUatNew = StringBuilder("https://").append(TEST_URL1).toString()
}
