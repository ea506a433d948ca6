package com.velvatra.hermes.common.consts
