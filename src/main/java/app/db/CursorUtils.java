/*
 * Looks up the column index by name on every call and reads that column from the current row, so
 * the cursor must already be on a row.
 */
package app.db;

import android.database.Cursor;

/**
 * Reads a column of the cursor's current row by its name.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static final int readInt(Cursor cursor, String column) {
        // getColumnIndex returns -1 for a name that the query did not select, so the column must
        // be in the projection.
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    public static final double readDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndex(column));
    }

    public static final String readString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
