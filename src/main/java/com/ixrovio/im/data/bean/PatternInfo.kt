package com.ixrovio.im.data.bean

/** The pattern data a magic-card message carries: a couple card or an emoticon card. */
open class PatternInfo
