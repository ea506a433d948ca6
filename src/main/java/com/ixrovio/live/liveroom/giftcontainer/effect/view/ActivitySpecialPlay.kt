package com.ixrovio.live.liveroom.giftcontainer.effect.view

/** An activity's full-screen effect (a festival activity, a gift wall lighting up), queued after gift and noble effects. */
class ActivitySpecialPlay : EffectSpecialInfo()
