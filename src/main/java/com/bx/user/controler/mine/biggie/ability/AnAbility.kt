/*
 * Empty interface with no members, implemented by AbstractAbility.
 */
package com.bx.user.controler.mine.biggie.ability

interface AnAbility {
}
