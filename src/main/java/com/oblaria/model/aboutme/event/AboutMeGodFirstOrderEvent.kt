/*
 * Event type whose uid argument is accepted but not stored, so only its type carries meaning.
 */
package com.oblaria.model.aboutme.event

class AboutMeGodFirstOrderEvent(@Suppress("UNUSED_PARAMETER") uid: String?)
