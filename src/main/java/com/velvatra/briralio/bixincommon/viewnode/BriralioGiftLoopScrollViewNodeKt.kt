package com.velvatra.briralio.bixincommon.viewnode
