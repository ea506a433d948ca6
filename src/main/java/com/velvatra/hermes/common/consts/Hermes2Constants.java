/*
 * Declares a class with no members, so it holds no constants.
 */
package com.velvatra.hermes.common.consts;

public class Hermes2Constants {
}
