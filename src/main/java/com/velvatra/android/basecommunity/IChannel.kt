package com.velvatra.android.basecommunity

/**
 * A page that a community channel tab shows (the live list of the recommend channel); the tab
 * host holds it by this type.
 */
interface IChannel
