package com.velvatra.hermes.channel.task
