/*
 * Checks the older HDBHelper store, opened per test for account acc1 and uid uid1. Deleting a
 * message by session hides it from normal reads, while the lookup used to recognise repeat
 * deliveries still finds it. Message ids in another session are never touched. For users, a group
 * member's row (group id plus account) is kept apart from the contact's row (empty group id).
 * Updates keyed by that composite id touch one row, and updates by account touch both. tearDown
 * releases the store's triggers after each test.
 */
package com.velvatra.hermes.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.db.entity.HMessageEntity;
import com.velvatra.hermes.db.entity.HUserInfoEntity;
import com.velvatra.hermes.db.interfaces.HIMessageControl;
import com.velvatra.hermes.db.interfaces.HIUserInfoControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older layer's store: a deleted message drops out of reads but still counts as received; a group member's row is apart from the contact's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HDBHelperTest {

    private static HMessageEntity message(String id, String sessionId, long time) {
        HMessageEntity message = new HMessageEntity(id);
        message.setSessionId(sessionId);
        message.setSendTime(time);
        return message;
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // The store is opened for one account, and every control fetched below works on that
        // account's data.
        HDBHelper.INSTANCE.init(RuntimeEnvironment.getApplication(), "acc1", "uid1");
    }

    @After
    public void tearDown() {
        HDBHelper.INSTANCE.releaseTriggers();
    }

    @Test
    public void deletedMessageIsHiddenButStillKnownInItsSessionOnly() {
        HIMessageControl messages = HDBHelper.INSTANCE.getMessageControl();
        // m1 and m2 are in s1 at times 100 and 200. x1 is in s2 at 150.
        messages.insert(message("m1", "s1", 100), message("m2", "s1", 200), message("x1", "s2", 150));

        // x1 belongs to another session, so only m1 goes.
        assertEquals(1, messages.deleteByChannelAndIds("s1", "m1", "x1"));
        // The deleted message no longer appears in reads by session and id.
        assertNull(messages.findByChannelAndMsgId("s1", "m1"));
        // x1 was named in the delete but survives, because it is in s2.
        assertNotNull(messages.findByChannelAndMsgId("s2", "x1"));
        // A repeated delivery of m1 is still recognised, so it isn't stored again.
        assertNotNull(messages.findByChannelAndSender("s1", "m1"));
        // Of the remaining s1 messages, m2 at time 200 is the newest. x1 is in another session and
        // is not considered.
        assertEquals("m2", messages.findLatest("s1").getClientMsgId());

        // The status update matches one row because m2 is in s1.
        assertEquals(1, messages.updateStatus("s1", "m2", 2));
        // The same id under s2 matches nothing, so 0 rows change.
        assertEquals(0, messages.updateStatus("s2", "m2", 1));
        // Reading m2 by id alone shows status 2 from the first update. The failed s2 update
        // changed nothing.
        assertEquals(2, messages.findByMsgId("m2").getMsgSendState());
    }

    @Test
    public void memberRowIsUpdatedByItsIdAndUserFieldsByAccount() {
        HIUserInfoControl users = HDBHelper.INSTANCE.getUserInfoControl();
        // Two rows for account a1: the contact row, with an empty group id, and the member row in
        // group g1.
        users.insert(new HUserInfoEntity("", "a1"), new HUserInfoEntity("g1", "a1"));

        // HUserInfoEntity.getId builds the member row's composite id, so only that one row is
        // updated.
        assertEquals(1, users.updateLevelByUid(HUserInfoEntity.getId("g1", "a1"), 2));
        // The member row in g1 is now found by level 2.
        assertEquals(1, users.queryByUidAndType("g1", 2).size());
        // The first row returned for a1 still has role 0.
        assertEquals(0, users.queryByUids("a1").get(0).getGroupMemberRole());
        // Updating by account alone reaches both rows, contact and member, so 2 rows change.
        assertEquals(2, users.updateBoolByUid("a1", true));
        assertEquals(2, users.queryActiveUsers().size());
    }
}
