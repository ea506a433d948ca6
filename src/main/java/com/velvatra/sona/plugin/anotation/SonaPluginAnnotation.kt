package com.velvatra.sona.plugin.anotation

import com.velvatra.sona.plugin.entity.PluginEnum

/**
 * Names the kind of a plugin interface, by which the room builds it.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SonaPluginAnnotation(val value: PluginEnum)
