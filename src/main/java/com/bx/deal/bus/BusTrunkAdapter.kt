package com.bx.deal.bus

/**
 * 提供module之间调用的接口
 */
abstract class BusTrunkAdapter : BusTrunk()
