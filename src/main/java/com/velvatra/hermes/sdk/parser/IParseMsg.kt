package com.velvatra.hermes.sdk.parser

/**
 * A message handed to the registered attachment parsers, as SimpleMessage wraps it.
 */
interface IParseMsg
