/*
 * Immutable record of a contact id, its current and previous integer types, and a source string.
 */
package com.bx.baseim.recent

class ContactChange(val currType: Int, val lastType: Int, val contactId: String, val source: String)
