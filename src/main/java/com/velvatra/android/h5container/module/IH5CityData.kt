/*
 * Empty marker interface: implementers only declare the type and carry no required members.
 */
package com.velvatra.android.h5container.module

interface IH5CityData
