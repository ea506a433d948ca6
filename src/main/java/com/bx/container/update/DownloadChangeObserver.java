/*
 * Turns content changes for one DownloadManager download into percentage values on an RxJava
 * PublishSubject. Each onChange queries the download by its id and divides bytes downloaded by
 * total size. It then emits the rounded percent, and completes the subject once that percent
 * reaches 100. When the subject is null the query still runs but nothing is emitted.
 */
package com.bx.container.update;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.subjects.PublishSubject;

public class DownloadChangeObserver extends ContentObserver {
    public final long downloadId;
    /**
     * Not final, so it can be replaced or set to null later; every emission checks it for null
     * first.
     */
    public PublishSubject<Integer> progressSubject;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    public DownloadChangeObserver(long downloadId, Handler handler, PublishSubject<Integer> subject) {
        super(handler);
        this.downloadId = downloadId;
        this.progressSubject = subject;
    }

    @Override
    public void onChange(boolean selfChange) {
        AppMethodBeat.i(25113);
        DownloadManager downloadManager = FileDownloadManager.getInstance().getDownloadManager(EnvironmentService.getInstance().getContext());
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int totalSize = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int size = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            // current is a float so the division below is done in floating point; with two ints,
            // 50 / 200 would give 0. Example: 50 of 200 bytes gives 0.25 * 100 = 25.
            float current = cursor.getInt(size);
            int total = cursor.getInt(totalSize);
            int progress = Math.round(current / total * 100);
            if (progressSubject != null) {
                progressSubject.onNext(progress);
            }
            if (progress == 100) {
                if (progressSubject != null) {
                    progressSubject.onComplete();
                }
            }
        }
        // Closed outside the row check so the cursor is released even when no row matched the id.
        if (cursor != null) {
            cursor.close();
        }
        AppMethodBeat.o(25113);
    }
}
