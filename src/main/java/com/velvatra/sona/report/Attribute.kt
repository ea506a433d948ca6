package com.velvatra.sona.report

/**
 * Something that carries the common attributes sent with every report.
 */
interface Attribute
