package com.velvatra.hermes.db.entity

/**
 * The message setting as the `messages` table stores it (columns syncEnabled, shouldBeCounted,
 * persistEnable, embedded in HMessageEntity).
 */
class HMessageSettingEntity : HMessageSetting()
