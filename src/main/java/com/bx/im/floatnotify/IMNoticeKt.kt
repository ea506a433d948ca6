package com.bx.im.floatnotify
