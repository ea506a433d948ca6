/*
 * Empty public class with no members, holding no state or behaviour.
 */
package com.elralix.model.cp;

public class CPApi {
}
