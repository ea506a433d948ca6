/*
 * SQLCipher error handler whose constructor only stores a database object and its path in final
 * fields.
 */
package app.db;

import com.netease.nimlib.i.b.b;

import net.sqlcipher.DatabaseErrorHandler;

public final class DbErrorHandler implements DatabaseErrorHandler {
    public final b session;
    public final String dbPath;

    public DbErrorHandler(b database, String path) {
        this.session = database;
        this.dbPath = path;
    }
}
