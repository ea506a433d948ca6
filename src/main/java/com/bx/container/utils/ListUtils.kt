package com.bx.container.utils
