package com.bx.im.group.msgsender
