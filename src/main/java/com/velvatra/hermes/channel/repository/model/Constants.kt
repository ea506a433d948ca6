/*
 * Declares an empty singleton object with no members.
 */
package com.velvatra.hermes.channel.repository.model

object Constants
