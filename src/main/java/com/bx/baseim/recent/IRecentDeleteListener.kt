/*
 * Declares an empty marker interface that has no methods to implement.
 */
package com.bx.baseim.recent

interface IRecentDeleteListener
