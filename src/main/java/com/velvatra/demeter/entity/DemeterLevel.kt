package com.velvatra.demeter.entity

/**
 * Level of a recorded event; YppDemeter.Builder starts at NORMAL.
 */
enum class DemeterLevel {
    NORMAL
}
