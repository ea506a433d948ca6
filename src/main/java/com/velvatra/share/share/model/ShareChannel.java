/*
 * Declares an empty class with no state or behaviour.
 */
package com.velvatra.share.share.model;

public class ShareChannel {

}
