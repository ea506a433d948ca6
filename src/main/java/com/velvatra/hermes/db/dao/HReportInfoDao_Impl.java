/*
 * Stores and reads report_info rows through Room; each row has a numeric id and string key, type
 * and data fields. Inserts, updates and deletes each run inside one transaction per call, through
 * four entity adapters built in the constructor. The one query returns every row for a given
 * reportKey. Inserts pass the id through nullif(?, 0), so an entity whose id is 0 is stored with a
 * NULL id, which lets the database choose a key when id is an integer primary key. Every method
 * calls assertNotMainThread, so callers must run off the main thread.
 */
package com.velvatra.hermes.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.db.entity.HReportInfoEntity;

import java.util.ArrayList;
import java.util.List;

public final class HReportInfoDao_Impl implements HReportInfoDao {
    /**
     * The database that owns the adapters and whose transactions wrap every write below.
     */
    public final RoomDatabase db;
    public final EntityDeletionOrUpdateAdapter<HReportInfoEntity> deleteAdapter;
    /**
     * The IGNORE and REPLACE adapters share one four-column binding; they differ only in what
     * happens when the given id already exists.
     */
    public final EntityInsertionAdapter<HReportInfoEntity> ignoreInsertAdapter;
    public final EntityInsertionAdapter<HReportInfoEntity> replaceInsertAdapter;
    public final EntityDeletionOrUpdateAdapter<HReportInfoEntity> updateAdapter;

    public HReportInfoDao_Impl(RoomDatabase database) {
        AppMethodBeat.i(18765);
        this.db = database;
        this.replaceInsertAdapter = new EntityInsertionAdapter<HReportInfoEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(18744);
                bindEntity(supportSQLiteStatement, hReportInfoEntity);
                AppMethodBeat.o(18744);
            }

            @Override
            public String createQuery() {
                // Example: an entity with id 0 binds 0, and nullif turns it into NULL, so the list
                // returned by insertReplaceAll holds whatever id the row received. An entity with
                // id 7 replaces any row with id 7.
                return "INSERT OR REPLACE INTO `report_info` (`id`,`reportKey`,`reportType`,`reportData`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(18742);
                // The id is a primitive long, so it is always bound as a number; the three strings
                // fall back to bindNull when unset.
                supportSQLiteStatement.bindLong(1, hReportInfoEntity.getId());
                if (hReportInfoEntity.getReportKey() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, hReportInfoEntity.getReportKey());
                }
                if (hReportInfoEntity.getReportType() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hReportInfoEntity.getReportType());
                }
                if (hReportInfoEntity.getReportData() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, hReportInfoEntity.getReportData());
                }
                AppMethodBeat.o(18742);
            }
        };
        this.ignoreInsertAdapter = new EntityInsertionAdapter<HReportInfoEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(18752);
                bindEntity(supportSQLiteStatement, hReportInfoEntity);
                AppMethodBeat.o(18752);
            }

            @Override
            public String createQuery() {
                // Same columns and nullif rule as the replace adapter. A nonzero id that already
                // exists leaves the stored row as it was.
                return "INSERT OR IGNORE INTO `report_info` (`id`,`reportKey`,`reportType`,`reportData`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(18751);
                supportSQLiteStatement.bindLong(1, hReportInfoEntity.getId());
                if (hReportInfoEntity.getReportKey() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, hReportInfoEntity.getReportKey());
                }
                if (hReportInfoEntity.getReportType() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hReportInfoEntity.getReportType());
                }
                if (hReportInfoEntity.getReportData() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, hReportInfoEntity.getReportData());
                }
                AppMethodBeat.o(18751);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<HReportInfoEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(18756);
                bindEntity(supportSQLiteStatement, hReportInfoEntity);
                AppMethodBeat.o(18756);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `report_info` WHERE `id` = ?";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(18755);
                // Deletion does not pass through nullif, so an entity still holding id 0 matches
                // only a row stored with id 0.
                supportSQLiteStatement.bindLong(1, hReportInfoEntity.getId());
                AppMethodBeat.o(18755);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HReportInfoEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(18761);
                bindEntity(supportSQLiteStatement, hReportInfoEntity);
                AppMethodBeat.o(18761);
            }

            @Override
            public String createQuery() {
                // The id is bound at positions 1 and 5 with the same value, so the row is found by
                // its id and keeps it. With OR REPLACE, any other row that a unique constraint
                // would clash with is removed instead of the update failing.
                return "UPDATE OR REPLACE `report_info` SET `id` = ?,`reportKey` = ?,`reportType` = ?,`reportData` = ? WHERE `id` = ?";
            }

            public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, HReportInfoEntity hReportInfoEntity) {
                AppMethodBeat.i(18759);
                supportSQLiteStatement.bindLong(1, hReportInfoEntity.getId());
                if (hReportInfoEntity.getReportKey() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, hReportInfoEntity.getReportKey());
                }
                if (hReportInfoEntity.getReportType() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, hReportInfoEntity.getReportType());
                }
                if (hReportInfoEntity.getReportData() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, hReportInfoEntity.getReportData());
                }
                // Fills the WHERE placeholder, so an entity with id 0 updates nothing unless a row
                // with id 0 exists.
                supportSQLiteStatement.bindLong(5, hReportInfoEntity.getId());
                AppMethodBeat.o(18759);
            }
        };
        AppMethodBeat.o(18765);
    }

    /**
     * Writes all entities in one transaction and returns one row id per entity, in order. An
     * exception rolls every insert back.
     */
    public List<Long> insertReplaceAll(HReportInfoEntity... entities) {
        AppMethodBeat.i(18767);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.replaceInsertAdapter.insertAndReturnIdsList(entities);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18767);
        }
    }

    @Override
    public List<Long> insertAllReplace(List<? extends HReportInfoEntity> list) {
        AppMethodBeat.i(18769);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.replaceInsertAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18769);
        }
    }

    public List<Long> insertIgnoreAll(HReportInfoEntity... entities) {
        AppMethodBeat.i(18772);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // An entity skipped because its id already exists yields -1 in the returned list.
            List<Long> insertAndReturnIdsList = this.ignoreInsertAdapter.insertAndReturnIdsList(entities);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18772);
        }
    }

    @Override
    public List<Long> insertAllIgnore(List<? extends HReportInfoEntity> list) {
        AppMethodBeat.i(18774);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.ignoreInsertAdapter.insertAndReturnIdsList(list);
            this.db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18774);
        }
    }

    @Override
    public int deleteAll(List<? extends HReportInfoEntity> list) {
        AppMethodBeat.i(18779);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            int handleMultiple = this.deleteAdapter.handleMultiple(list) + 0;
            this.db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18779);
        }
    }

    @Override
    public int updateAll(List<? extends HReportInfoEntity> list) {
        AppMethodBeat.i(18783);
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            int handleMultiple = this.updateAdapter.handleMultiple(list) + 0;
            this.db.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.db.endTransaction();
            AppMethodBeat.o(18783);
        }
    }

    @Override
    public List<HReportInfoEntity> getReportInfos(String reportKey) {
        AppMethodBeat.i(18786);
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from report_info where reportKey=?", 1);
        if (reportKey == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, reportKey);
        }
        this.db.assertNotMainThread();
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int reportKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "reportKey");
            int reportTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "reportType");
            int reportDataIndex = CursorUtil.getColumnIndexOrThrow(query, "reportData");
            // The list is sized to the cursor's row count; it is never null and is empty when
            // nothing matches.
            List<HReportInfoEntity> arrayList = new ArrayList<>(query.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits every row starting
            // with the first.
            while (query.moveToNext()) {
                // Built with the no-argument constructor and filled by setters, using column
                // indices found by name.
                HReportInfoEntity hReportInfoEntity = new HReportInfoEntity();
                hReportInfoEntity.setId(query.getLong(idIndex));
                hReportInfoEntity.setReportKey(query.getString(reportKeyIndex));
                hReportInfoEntity.setReportType(query.getString(reportTypeIndex));
                hReportInfoEntity.setReportData(query.getString(reportDataIndex));
                arrayList.add(hReportInfoEntity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            AppMethodBeat.o(18786);
        }
    }

    @Override
    public List<Long> insertReplace(HReportInfoEntity... entities) {
        AppMethodBeat.i(18795);
        List<Long> insertReplaceAll = insertReplaceAll((HReportInfoEntity[]) entities);
        AppMethodBeat.o(18795);
        return insertReplaceAll;
    }

    @Override
    public List<Long> insertIgnore(HReportInfoEntity... entities) {
        AppMethodBeat.i(18794);
        List<Long> insertIgnoreAll = insertIgnoreAll((HReportInfoEntity[]) entities);
        AppMethodBeat.o(18794);
        return insertIgnoreAll;
    }
}
