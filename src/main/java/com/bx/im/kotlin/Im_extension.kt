package com.bx.im.kotlin
