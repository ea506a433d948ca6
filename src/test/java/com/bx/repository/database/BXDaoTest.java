/*
 * Runs the DAO against a fresh in-memory Room database that is built before each test and closed
 * after it, so tests share no rows. Queries that return LiveData are read through valueOf, which
 * observes them and pumps the main looper until a value arrives.
 */
package com.bx.repository.database;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.bx.repository.database.entity.OrderRelationState;
import com.bx.repository.database.entity.RemarkEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes of the BX database through its DAO, on the given schema and SQL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BXDaoTest {
    private BXDatabase database;
    private BXDao dao;

    @Before
    public void setUp() {
        // allowMainThreadQueries lets the test call the DAO directly on the main thread, where
        // Robolectric runs it, without Room rejecting the call.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BXDatabase.class)
                .allowMainThreadQueries()
                .build();
        dao = database.getDao();
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Observes forever. While nothing has arrived, it idles the main looper and sleeps 20 ms, up
     * to 20 times (about 400 ms in all). It returns the latest value seen, or null if none came.
     */
    private static <T> T valueOf(LiveData<T> liveData) {
        List<T> values = new ArrayList<>();
        liveData.observeForever(values::add);
        for (int i = 0; i < 20 && values.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    @Test
    public void remarkIsFoundByTokenAndReplacedUnderTheSameUid() {
        dao.insertRemarks(new RemarkEntity("7", "t7", "Old"));
        // Reinserting uid 7 with a new alias replaces its row, so t7 reads Coach and two rows
        // remain, not three.
        dao.insertRemarks(new RemarkEntity("7", "t7", "Coach"), new RemarkEntity("9", "t9", "Anna"));

        assertEquals("Coach", dao.getRemarkByToken("t7").getAlias());
        assertNull(dao.getRemarkByToken("missing"));
        // A null token matches no row and yields null rather than throwing.
        assertNull(dao.getRemarkByToken(null));
        assertEquals(2, valueOf(dao.getAllRemarks()).size());
        // The latest remark is uid 9, the last one inserted.
        assertEquals("9", valueOf(dao.getLatestRemark()).getUid());
    }

    @Test
    public void orderRelationsAreListedAndCleared() {
        OrderRelationState first = new OrderRelationState();
        first.orderId = "o1";
        first.oppositeUid = "u1";
        first.createTime = 100L;
        OrderRelationState second = new OrderRelationState();
        second.orderId = "o2";
        // Only second sets a status; first keeps its default, which the check below expects to be
        // ORDER_RELATION_STATE_START.
        second.status = OrderRelationState.ORDER_RELATION_STATE_OVER;
        dao.insertOrderRelations(first);
        List<OrderRelationState> list = new ArrayList<>();
        list.add(second);
        dao.insertOrderRelationList(list);

        List<OrderRelationState> stored = valueOf(dao.getOrderRelations());
        assertEquals(2, stored.size());
        // The listing order isn't assumed, so o1 is picked out by its id.
        OrderRelationState one = stored.get(0).orderId.equals("o1") ? stored.get(0) : stored.get(1);
        assertEquals("u1", one.oppositeUid);
        assertEquals(100L, one.createTime);
        assertEquals(OrderRelationState.ORDER_RELATION_STATE_START, one.status);

        dao.clearOrderRelations();
        assertTrue(valueOf(dao.getOrderRelations()).isEmpty());
    }
}
