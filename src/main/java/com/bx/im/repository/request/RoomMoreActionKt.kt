package com.bx.im.repository.request
