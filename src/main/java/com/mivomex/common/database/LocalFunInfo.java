package com.mivomex.common.database;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A moment the user saved locally before publishing it, one per fun type (unique funType).
 */
@Entity(indices = {@Index(value = {"funType"}, unique = true)})
public class LocalFunInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String userId;

    public String funContent;

    public Long funTopicId;

    public String location;

    public String imageList;

    public String videoPath;

    public String funType;

    public String voiceParams;

    /**
     * Not stored: the publish page that opens the saved moment is handed it.
     */
    @Ignore
    public long timestamp;
}
