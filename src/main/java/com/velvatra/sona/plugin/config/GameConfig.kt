/*
 * Subclass of PluginConfig that adds no fields or behaviour.
 */
package com.velvatra.sona.plugin.config

class GameConfig : PluginConfig() {
}
