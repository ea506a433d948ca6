/*
 * Declares SorakaContants, a class with no members.
 */
package com.mivomex.common

class SorakaContants
