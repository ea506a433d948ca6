/*
 * Checks the order GiftComparable gives a PriorityQueue of GiftSpecialPlay items. A helper builds
 * each play with a trick level and a local time and tags it with a distinct diamond value, which
 * the test reads back in poll order.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

/** The gift effects' queue order: a higher trick level plays first, then the later of two equal ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpecialPlayOrderTest {

    @Test
    public void higherLevelFirstThenLater() {
        PriorityQueue<GiftSpecialPlay> queue = new PriorityQueue<>(new GiftComparable());
        queue.add(play(1, 100L, 10));
        queue.add(play(3, 50L, 30));
        queue.add(play(1, 200L, 11));
        List<Integer> order = new ArrayList<>();
        while (!queue.isEmpty()) {
            order.add(queue.poll().getDiamondValue());
        }
        // Level 3 (30) comes out first; of the two level 1 plays, local time 200 (11) comes before
        // local time 100 (10).
        assertEquals(Arrays.asList(30, 11, 10), order);
    }

    private GiftSpecialPlay play(int trickLevel, long localTime, int diamond) {
        GiftSpecialPlay play = new GiftSpecialPlay(diamond, EffectSpecialType.MP4, trickLevel, null);
        play.setLocalTime(localTime);
        return play;
    }
}
