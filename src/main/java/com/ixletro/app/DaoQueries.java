/*
 * queryList is the single read path: it binds int arguments from position 1, maps each row with a
 * RowReader, and frees the cursor and the query in a finally block; queryInt builds on it. execute
 * and insert both route through inTransaction, so a write commits only when it finishes without
 * throwing. getInt and getString are the column lookups that the row readers use.
 */
package com.ixletro.app;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * What the hand-written DAOs (CategoryDaoImpl, FieldDaoImpl, ...) share, on Room: reads with int
 * arguments, single-number reads, writes and inserts, each write in its own transaction.
 */
final class DaoQueries {

    interface RowReader<T> {
        T read(Cursor cursor);
    }

    private DaoQueries() {
    }

    static <T> List<T> queryList(RoomDatabase database, String sql, RowReader<T> reader, int... args) {
        // Taken from Room's shared pool; the release in the finally block hands it back.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            statement.bindLong(i + 1, args[i]);
        }
        final Cursor cursor = database.query(statement);
        try {
            final List<T> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(reader.read(cursor));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /** The first column of the first row, 0 when there is none or it is NULL (max() of no rows). */
    static int queryInt(RoomDatabase database, String sql) {
        final List<Integer> rows = queryList(database, sql, cursor -> cursor.getInt(0));
        return rows.isEmpty() ? 0 : rows.get(0);
    }

    static void execute(RoomDatabase database, String sql, int... args) {
        final SupportSQLiteStatement statement = database.compileStatement(sql);
        for (int i = 0; i < args.length; i++) {
            statement.bindLong(i + 1, args[i]);
        }
        inTransaction(database, statement::executeUpdateDelete);
    }

    static void insert(RoomDatabase database, EntityInsertionAdapter adapter, Object[] items) {
        inTransaction(database, () -> adapter.insert(items));
    }

    static void inTransaction(RoomDatabase database, Runnable work) {
        database.beginTransaction();
        try {
            work.run();
            // Reached only when work returns normally. If work throws, endTransaction runs without
            // this mark, the changes roll back, and the exception goes on to the caller.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    static int getInt(Cursor cursor, String column) {
        // Throws when the cursor has no column of that name.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
