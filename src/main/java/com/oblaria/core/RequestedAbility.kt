package com.oblaria.core

/**
 *  标记已开放操作能力
 */
interface RequestedAbility
