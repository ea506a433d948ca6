package com.bx.repository.erb
