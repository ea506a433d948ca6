/*
 * Abstract ability base, built with an optional next ability.
 */
package com.bx.user.controler.mine.biggie.ability

abstract class AbstractAbility(next:AbstractAbility? = null) :AnAbility{
}
