/*
 * Declares an empty class; it holds no state or behavior.
 */
package com.elralix.model.contacts.api

class ContactsApi {
}
