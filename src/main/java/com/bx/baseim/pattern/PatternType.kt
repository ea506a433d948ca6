/*
 * Declares an empty class with no members, state or behavior.
 */
package com.bx.baseim.pattern

class PatternType
