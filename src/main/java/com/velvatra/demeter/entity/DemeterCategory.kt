package com.velvatra.demeter.entity

/**
 * Kind of a recorded event; YppDemeter.Builder starts at CODELOG.
 */
enum class DemeterCategory {
    CODELOG
}
