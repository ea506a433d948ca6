package com.bx.deal.foundation.common.ability

/**
 * 能力标志
 */
interface AnAbility
