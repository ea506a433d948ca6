/*
 * Declares an empty class that carries the data binding BindingBuildInfo annotation.
 */
package com.belvilio.gudu;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
