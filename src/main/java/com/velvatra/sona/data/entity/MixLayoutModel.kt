package com.velvatra.sona.data.entity

/**
 * The mixed stream's layout: the anchor's own frame in full, or the two anchors of a PK side by side.
 */
enum class MixLayoutModel {
    FULL,
    PK
}
