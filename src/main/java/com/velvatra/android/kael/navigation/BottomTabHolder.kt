/*
 * Declares an abstract base type whose constructor takes the bottom navigation bar.
 */
package com.velvatra.android.kael.navigation

import com.velvatra.android.kael.navigation.ui.BottomNavigationBar

abstract class BottomTabHolder(navigationBar: BottomNavigationBar)
