package com.bx.user.controler.userdetail.item
