package com.bx.basetimeline
