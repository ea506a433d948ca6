package com.velvatra.hermes.channel.config

/**
 * A channel configuration, as BaseConfig gives it.
 */
interface IConfig
