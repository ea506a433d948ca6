package com.elralix.zedui.widget.utils
