package com.mivomex.common.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A search keyword the user entered; the table keeps each keyword once (unique first_name).
 */
@Entity(indices = {@Index(value = {"first_name"}, unique = true)})
public class KeywordInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "first_name")
    public String keyword;
}
