package com.velvatra.mercury.library.rtc

/** A connection that carries the RTC signalling; {@link MercuryTransport} is the Mercury one. */
interface ISignalTransport
