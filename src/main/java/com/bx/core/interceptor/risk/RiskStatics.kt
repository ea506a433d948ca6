/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.bx.core.interceptor.risk

object RiskStatics {

}
