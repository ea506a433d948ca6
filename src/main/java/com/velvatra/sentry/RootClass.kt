/*
 * Serializable holder for root-check results, carrying a mutable SuBean exposed as a plain Java
 * field.
 */
package com.velvatra.sentry

import java.io.Serializable

data class RootClass(@JvmField var su: SuBean? = null) : Serializable {}
