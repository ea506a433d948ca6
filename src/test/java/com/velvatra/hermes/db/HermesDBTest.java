/*
 * Checks HermesDB and the controls DBManager opens for a logged-in user. History pages run
 * newest-first before a given time, deleted messages and sessions stay out of reads, and unread
 * counts add up only the live sessions of one parent type. The last two tests write a legacy IM
 * database file by hand, then let buildDatabase migrate it. Every row that can be copied moves
 * into the new tables; rows that fail to copy are kept in a messages_imdb table.
 */
package com.velvatra.hermes.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.db.control.MessageControl;
import com.velvatra.hermes.db.control.SessionControl;
import com.velvatra.hermes.db.entity.HMessageEntity;
import com.velvatra.hermes.db.entity.HReportInfoEntity;
import com.velvatra.hermes.db.entity.HSessionEntity;

import com.velvatra.hermes.sdk.adapter.db.DBManager;
import com.velvatra.hermes.sdk.adapter.login.LoginUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The logged-in account's message database: history pages, unread counts and the move from the legacy IM database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HermesDBTest {

    /**
     * Each message gets "text " plus its id as content, so a read can be checked against the row
     * it came from.
     */
    private static HMessageEntity message(String id, String sessionId, long time) {
        HMessageEntity message = new HMessageEntity(id);
        message.setSessionId(sessionId);
        message.setSendTime(time);
        message.setContent("text " + id);
        return message;
    }

    private static HSessionEntity session(String id, int parentSetType, int unread) {
        HSessionEntity session = new HSessionEntity(id);
        session.setParentSetType(parentSetType);
        session.setUnreadCount(unread);
        return session;
    }

    private static List<String> ids(List<HMessageEntity> messages) {
        List<String> ids = new ArrayList<>();
        for (HMessageEntity message : messages) {
            ids.add(message.getClientMsgId());
        }
        return ids;
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // DBManager is a singleton, so its controls are reset after every test.
        DBManager.Companion.getInstance().initControls(null);
    }

    @Test
    public void historyIsLoadedPageByPageBeforeTheOldestShown() {
        DBManager manager = DBManager.Companion.getInstance();
        manager.initControls(new LoginUser("u1", "history", "token"));
        MessageControl messages = manager.getMessageControl();
        // In session s1, m1 to m4 sit at times 100 to 400. x1 at 250 is in s2 and must never show
        // up in s1 pages.
        messages.insertReplace(message("m1", "s1", 100), message("m2", "s1", 200), message("m3", "s1", 300),
                message("m4", "s1", 400), message("x1", "s2", 250));
        // m2 is deleted, so it has to be skipped by every read below.
        messages.deleteMessages("m2");

        // Before 400 in s1 are m3 at 300, m2 at 200 (deleted) and m1 at 100. Newest first with a
        // limit of 2, that gives [m3, m1].
        assertEquals("[m3, m1]", ids(messages.getMessagesBefore("s1", 400, 2)).toString());
        // The most recent two in s1 are m4 and m3, newest first.
        assertEquals("[m4, m3]", ids(messages.getRecentMessages("s1", 2)).toString());
        assertEquals("text m4", messages.getLatestMessage("s1").getContent());

        manager.initControls(null);
        // With no user, DBManager holds no message control.
        assertNull(manager.getMessageControl());
    }

    @Test
    public void unreadIsCountedOverTheLiveSessionsOfAGroup() {
        DBManager manager = DBManager.Companion.getInstance();
        manager.initControls(new LoginUser("u1", "unread", "token"));
        SessionControl sessions = manager.getSessionControl();
        // a, b and c have parent type 1, with 3, 4 and 5 unread. d has parent type 2, with 7
        // unread.
        sessions.insertReplace(session("a", 1, 3), session("b", 1, 4), session("c", 1, 5), session("d", 2, 7));
        sessions.markSessionsDeleted("c");

        // c is deleted, so type 1 counts 3 + 4 = 7. d's 7 is another parent type and plays no
        // part.
        assertEquals(7, sessions.getUnreadCount(1));
        // No session has parent type 3, so the count is 0.
        assertEquals(0, sessions.getUnreadCount(3));
        // A session marked deleted is not returned.
        assertNull(sessions.getSession("c"));
        assertEquals(4, sessions.getSession("b").getUnreadCount());
    }

    @Test
    public void legacyImDatabaseIsMigratedWithItsMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // The legacy file is placed where HermesDB looks for u1's IM database, so buildDatabase
        // finds it.
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(HermesDB.Companion.getImDatabaseFile(app, "u1"), null);
        legacy.execSQL("CREATE TABLE sessions (sessionId TEXT PRIMARY KEY, extension TEXT, teamAtMsg TEXT)");
        legacy.execSQL("CREATE TABLE messages (msgId TEXT PRIMARY KEY, sessionId TEXT, attachStatus INTEGER)");
        legacy.execSQL("INSERT INTO sessions (sessionId) VALUES ('s1')");
        legacy.execSQL("INSERT INTO messages VALUES ('m1', 's1', 2)");
        // The file is stamped with user version 5 before HermesDB opens it.
        legacy.setVersion(5);
        legacy.close();

        // Building the database for u1 runs the migration from the legacy file shown above.
        HermesDB db = HermesDB.Companion.buildDatabase(app, "legacy", "u1");
        HMessageEntity moved = db.getMessageDao().getMessage("m1");
        assertEquals("s1", moved.getSessionId());
        // The legacy attachStatus value 2 arrives as attachTransferStatus.
        assertEquals(2, moved.getAttachTransferStatus());
        // Migrated messages are marked with data source 1.
        assertEquals(1, moved.getDataSource());
        assertEquals("s1", db.getSessionDao().getSession("s1").getSessionId());
        // The report table exists after migration and accepts writes.
        HReportInfoEntity report = new HReportInfoEntity();
        report.setReportKey("k");
        db.getReportInfoDao().insertReplace(report);
        assertEquals(1, db.getReportInfoDao().getReportInfos("k").size());
        // After the build the database reports version 1007.
        assertEquals(1007, db.getOpenHelper().getReadableDatabase().getVersion());
        db.close();
    }

    @Test
    public void legacyMessagesThatCannotBeCopiedStayOnTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(HermesDB.Companion.getImDatabaseFile(app, "u2"), null);
        legacy.execSQL("CREATE TABLE sessions (sessionId TEXT PRIMARY KEY)");
        legacy.execSQL("CREATE TABLE messages (msgId TEXT PRIMARY KEY, sessionId TEXT, attachStatus INTEGER)");
        // A message without an attachment status: the new table wants one, so the copy fails.
        legacy.execSQL("INSERT INTO messages (msgId, sessionId) VALUES ('m1', 's1')");
        legacy.setVersion(5);
        legacy.close();

        HermesDB db = HermesDB.Companion.buildDatabase(app, "kept", "u2");
        // The message that failed to copy remains in messages_imdb instead of being lost.
        Cursor kept = db.query("SELECT msgId FROM messages_imdb", null);
        assertEquals(1, kept.getCount());
        kept.close();
        db.close();
    }
}
