package com.bx.im.data
