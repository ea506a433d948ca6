package com.ixrovio.live.liveroom.gamecontainer.link.barrier.data
