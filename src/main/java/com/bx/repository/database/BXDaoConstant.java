/*
 * Builds SQLite ALTER TABLE statements that each add one column to the named table. The statements
 * are returned, not executed; running one twice on the same table fails because SQLite rejects a
 * duplicate column name. Every INTEGER column is NOT NULL with DEFAULT -1, because SQLite refuses
 * to add a NOT NULL column without a non-null default, and the default also fills rows that
 * already exist. TEXT columns are nullable, so existing rows get NULL. Each body is wrapped in
 * AppMethodBeat.i and AppMethodBeat.o with a number unique to that method.
 */
package com.bx.repository.database;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BXDaoConstant {
    /**
     * The table name is joined in unquoted, so it must be a plain SQLite identifier. For example,
     * addLikesCountColumn("feed") yields "ALTER TABLE feed ADD COLUMN likesCount INTEGER NOT NULL
     * DEFAULT -1".
     */
    public static String addLikesCountColumn(String tableName) {
        AppMethodBeat.i(12948);
        String add_likesCount_column = "ALTER TABLE " + tableName + " ADD COLUMN likesCount INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12948);
        return add_likesCount_column;
    }

    public static String addFromUserIsLikesColumn(String tableName) {
        AppMethodBeat.i(12947);
        String addFromUserIsLikesColumn = "ALTER TABLE " + tableName + " ADD COLUMN fromUserIsLikes INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12947);
        return addFromUserIsLikesColumn;
    }

    public static String addSchemeColumn(String tableName) {
        AppMethodBeat.i(12949);
        // No DEFAULT is given, which SQLite allows only because the column is nullable.
        String addSchemeColumn = "ALTER TABLE " + tableName + " ADD COLUMN scheme TEXT";
        AppMethodBeat.o(12949);
        return addSchemeColumn;
    }

    public static String addTagUrlColumn(String tableName) {
        AppMethodBeat.i(12951);
        String addTagUrlColumn = "ALTER TABLE " + tableName + " ADD COLUMN tagUrl TEXT";
        AppMethodBeat.o(12951);
        return addTagUrlColumn;
    }

    public static String addVipTypeColumn(String tableName) {
        AppMethodBeat.i(12953);
        String addVipTypeColumn = "ALTER TABLE " + tableName + " ADD COLUMN vipType INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12953);
        return addVipTypeColumn;
    }

    /**
     * uid is added as TEXT, not INTEGER, so existing rows hold NULL, not -1.
     */
    public static String addUidColumn(String tableName) {
        AppMethodBeat.i(12954);
        String addUidColumn = "ALTER TABLE " + tableName + " ADD COLUMN uid TEXT";
        AppMethodBeat.o(12954);
        return addUidColumn;
    }

    public static String addCommentCountColumn(String tableName) {
        AppMethodBeat.i(12956);
        String addCommentCountColumn = "ALTER TABLE " + tableName + " ADD COLUMN commentCount INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12956);
        return addCommentCountColumn;
    }

    public static String addRewardCountColumn(String tableName) {
        AppMethodBeat.i(12959);
        String addRewardCountColumn = "ALTER TABLE " + tableName + " ADD COLUMN rewardCount INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12959);
        return addRewardCountColumn;
    }

    /**
     * As with the other INTEGER columns, rows present before the migration read -1 for age.
     */
    public static String addAgeColumn(String tableName) {
        AppMethodBeat.i(12961);
        String addAgeColumn = "ALTER TABLE " + tableName + " ADD COLUMN age INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12961);
        return addAgeColumn;
    }

    public static String addGenderColumn(String tableName) {
        AppMethodBeat.i(12962);
        String addGenderColumn = "ALTER TABLE " + tableName + " ADD COLUMN gender INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12962);
        return addGenderColumn;
    }

    public static String addVipStatusColumn(String tableName) {
        AppMethodBeat.i(12963);
        String addVipStatusColumn = "ALTER TABLE " + tableName + " ADD COLUMN vipStatus INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12963);
        return addVipStatusColumn;
    }

    public static String addVipLevelColumn(String tableName) {
        AppMethodBeat.i(12964);
        String addVipLevelColumn = "ALTER TABLE " + tableName + " ADD COLUMN vipLevel INTEGER NOT NULL DEFAULT -1";
        AppMethodBeat.o(12964);
        return addVipLevelColumn;
    }

    /**
     * Width and height are stored as TEXT, so readers get strings and must parse them to use them
     * as numbers.
     */
    public static String addFirstImgWidthColumn(String tableName) {
        AppMethodBeat.i(12966);
        String addFirstImgWidthColumn = "ALTER TABLE " + tableName + " ADD COLUMN firstImgWidth TEXT";
        AppMethodBeat.o(12966);
        return addFirstImgWidthColumn;
    }

    public static String addFirstImgHeightColumn(String tableName) {
        AppMethodBeat.i(12967);
        String addFirstImgHeightColumn = "ALTER TABLE " + tableName + " ADD COLUMN firstImgHeight TEXT";
        AppMethodBeat.o(12967);
        return addFirstImgHeightColumn;
    }

    /**
     * final on a static method only stops a subclass from hiding it; the statement it builds
     * follows the same nullable TEXT pattern.
     */
    public static final String addTypeColumn(String tableName) {
        AppMethodBeat.i(12968);
        String addTypeColumn = "ALTER TABLE " + tableName + " ADD COLUMN type TEXT";
        AppMethodBeat.o(12968);
        return addTypeColumn;
    }
}
