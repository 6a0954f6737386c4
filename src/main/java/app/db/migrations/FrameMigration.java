/*
 * Upgrades a frame project database from its old table layout to the current one, in place. The
 * method renames nine old tables with a leading underscore and lets
 * ProjectStorage.DatabaseHelper.Companion.createTables build the new tables under the freed names.
 * It then reads each renamed table row by row and inserts converted rows. Along the way, distances
 * are divided by 100 and magnitudes multiplied by 1000. The sections pass fills the sectionUuids
 * map, which the members pass reads, so sections must be copied first. The renamed tables are
 * dropped at the end, and _attrs is dropped without being read.
 */
package app.db.migrations;

import static app.db.CursorUtils.readDouble;
import static app.db.CursorUtils.readInt;
import static app.db.CursorUtils.readString;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.structure.ProjectStorage;

import java.util.HashMap;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state; callers use the single INSTANCE, since the constructor is private.
 */
public final class FrameMigration {
    public static final FrameMigration INSTANCE = new FrameMigration();

    private FrameMigration() {
    }

    /**
     * The database must hold all nine old tables. If any is missing, its rename makes SQLite fail
     * and execSQL throws before anything is created.
     */
    public final void migrate(SQLiteDatabase sQLiteDatabase) {
        // Throws at once if db is null, before any table is touched.
        Intrinsics.checkNotNullParameter(sQLiteDatabase, "db");
        // Move the old tables aside, create the new schema, then copy the rows over.
        sQLiteDatabase.execSQL("ALTER TABLE attrs RENAME TO _attrs;");
        sQLiteDatabase.execSQL("ALTER TABLE distributed_loads RENAME TO _distributed_loads;");
        sQLiteDatabase.execSQL("ALTER TABLE internal_hinges RENAME TO _internal_hinges;");
        sQLiteDatabase.execSQL("ALTER TABLE members RENAME TO _members;");
        sQLiteDatabase.execSQL("ALTER TABLE moments RENAME TO _moments;");
        sQLiteDatabase.execSQL("ALTER TABLE nodes RENAME TO _nodes;");
        sQLiteDatabase.execSQL("ALTER TABLE point_loads RENAME TO _point_loads;");
        sQLiteDatabase.execSQL("ALTER TABLE sections RENAME TO _sections;");
        sQLiteDatabase.execSQL("ALTER TABLE supports RENAME TO _supports;");
        // Must run after the renames so the new tables can take the old names without a clash.
        ProjectStorage.DatabaseHelper.Companion.createTables(sQLiteDatabase);
        // Maps each old section name to its newly generated uuid. If two old rows share a name,
        // both are inserted but the map keeps only the later uuid.
        HashMap sectionUuids = new HashMap();
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT * FROM _sections;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery, "rawQuery(...)");
        // moveToFirst returns false on an empty table, so no rows are inserted and the cursor is
        // just closed.
        if (rawQuery.moveToFirst()) {
            while (true) {
                String name = rawQuery.getString(rawQuery.getColumnIndex("name"));
                double readDouble2 = readDouble(rawQuery, "E");
                double readDouble3 = readDouble(rawQuery, "I");
                double readDouble4 = readDouble(rawQuery, "A");
                // Each copied section gets a fresh random uuid, which replaces the name as the key
                // that members refer to.
                String uuid = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                sectionUuids.put(name, uuid);
                ContentValues contentValues = new ContentValues();
                contentValues.put("uuid", uuid);
                contentValues.put("name", name);
                contentValues.put("E", Double.valueOf(readDouble2));
                contentValues.put("I", Double.valueOf(readDouble3));
                contentValues.put("A", Double.valueOf(readDouble4));
                // The old table has no source for these four columns, so they get zero or an empty
                // string.
                contentValues.put("unit_wt", (Double) 0.0d);
                contentValues.put("thermal_coeff", (Double) 0.0d);
                contentValues.put("shape", "");
                contentValues.put("dimensions", "");
                sQLiteDatabase.insert("sections", null, contentValues);
                // The loop ends after the last row, which is the same as a do-while over the
                // cursor.
                if (!rawQuery.moveToNext()) {
                    break;
                }
            }
        }
        rawQuery.close();
        Cursor rawQuery2 = sQLiteDatabase.rawQuery("SELECT * FROM _nodes;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery2, "rawQuery(...)");
        if (rawQuery2.moveToFirst()) {
            do {
                // Node ids and coordinates are copied unchanged, so members and supports that
                // refer to node ids stay valid.
                int i3 = rawQuery2.getInt(rawQuery2.getColumnIndex("node_id"));
                double d4 = rawQuery2.getDouble(rawQuery2.getColumnIndex("x"));
                double d5 = rawQuery2.getDouble(rawQuery2.getColumnIndex("y"));
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("node_id", Integer.valueOf(i3));
                contentValues2.put("x", Double.valueOf(d4));
                contentValues2.put("y", Double.valueOf(d5));
                sQLiteDatabase.insert("nodes", null, contentValues2);
            } while (rawQuery2.moveToNext());
        }
        rawQuery2.close();
        Cursor rawQuery3 = sQLiteDatabase.rawQuery("SELECT * FROM _members;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery3, "rawQuery(...)");
        if (rawQuery3.moveToFirst()) {
            do {
                int readInt = readInt(rawQuery3, "member_id");
                int readInt2 = readInt(rawQuery3, "start_node");
                int readInt3 = readInt(rawQuery3, "end_node");
                // A section name that is absent from the map, including null, yields null here; it
                // is then stored as "0".
                String sectionUuid = (String) sectionUuids.get(readString(rawQuery3, "section"));
                if (sectionUuid == null) {
                    sectionUuid = "0";
                }
                ContentValues contentValues3 = new ContentValues();
                // The old member_id becomes elem_id in frame_elements, and later passes keep
                // writing that same number as elem_id.
                contentValues3.put("elem_id", Integer.valueOf(readInt));
                contentValues3.put("start_node", Integer.valueOf(readInt2));
                contentValues3.put("end_node", Integer.valueOf(readInt3));
                contentValues3.put("section", sectionUuid);
                sQLiteDatabase.insert("frame_elements", null, contentValues3);
            } while (rawQuery3.moveToNext());
        }
        rawQuery3.close();
        Cursor rawQuery4 = sQLiteDatabase.rawQuery("SELECT * FROM _supports;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery4, "rawQuery(...)");
        if (rawQuery4.moveToFirst()) {
            do {
                int node = readInt(rawQuery4, "node");
                String type = readString(rawQuery4, "type");
                double angle = readDouble(rawQuery4, "ang");
                double readDouble6 = readDouble(rawQuery4, "dx");
                double readDouble7 = readDouble(rawQuery4, "dy");
                double readDouble8 = readDouble(rawQuery4, "rot");
                // Both old roller kinds become ROLLER, with the direction moved into ang: 0 for
                // H_ROLLER and 90 for V_ROLLER. Every other type keeps its stored ang.
                if (Intrinsics.areEqual(type, "H_ROLLER")) {
                    angle = 0.0d;
                    type = "ROLLER";
                } else if (Intrinsics.areEqual(type, "V_ROLLER")) {
                    angle = 90.0d;
                    type = "ROLLER";
                }
                ContentValues contentValues4 = new ContentValues();
                contentValues4.put("node", Integer.valueOf(node));
                contentValues4.put("type", type);
                contentValues4.put("dx", Double.valueOf(readDouble6));
                contentValues4.put("dy", Double.valueOf(readDouble7));
                contentValues4.put("rot", Double.valueOf(readDouble8));
                contentValues4.put("ang", Double.valueOf(angle));
                sQLiteDatabase.insert("supports", null, contentValues4);
            } while (rawQuery4.moveToNext());
        }
        rawQuery4.close();
        Cursor rawQuery5 = sQLiteDatabase.rawQuery("SELECT * FROM _point_loads;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery5, "rawQuery(...)");
        if (rawQuery5.moveToFirst()) {
            // Each row gets a new id counted from 0 in cursor order, so old ids are not carried
            // over. The same holds for the three passes below.
            int i4 = 0;
            do {
                int readInt5 = readInt(rawQuery5, "member_id");
                // start_dist 250 becomes 2.5 and magnitude 3.5 becomes 3500; angle is copied
                // unchanged.
                double readDouble9 = readDouble(rawQuery5, "start_dist") / 100;
                double readDouble10 = readDouble(rawQuery5, "magnitude") * 1000;
                double readDouble11 = readDouble(rawQuery5, "angle");
                ContentValues contentValues5 = new ContentValues();
                contentValues5.put("id", Integer.valueOf(i4));
                contentValues5.put("elem_id", Integer.valueOf(readInt5));
                contentValues5.put("start_dist", Double.valueOf(readDouble9));
                contentValues5.put("magnitude", Double.valueOf(readDouble10));
                contentValues5.put("angle", Double.valueOf(readDouble11));
                sQLiteDatabase.insert("point_loads", null, contentValues5);
                i4++;
            } while (rawQuery5.moveToNext());
        }
        rawQuery5.close();
        Cursor rawQuery6 = sQLiteDatabase.rawQuery("SELECT * FROM _distributed_loads;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery6, "rawQuery(...)");
        if (rawQuery6.moveToFirst()) {
            int i5 = 0;
            do {
                int readInt6 = readInt(rawQuery6, "member_id");
                double startDist = readDouble(rawQuery6, "start_dist") / 100;
                // The old length becomes an absolute end position. With start_dist 150 and length
                // 300, startDist is 1.5 and endDist is 1.5 + 3.0 = 4.5.
                double endDist = (readDouble(rawQuery6, "length") / 100) + startDist;
                double readDouble14 = readDouble(rawQuery6, "start_magnitude") * 1000;
                double readDouble15 = readDouble(rawQuery6, "end_magnitude") * 1000;
                double readDouble16 = readDouble(rawQuery6, "angle");
                ContentValues contentValues6 = new ContentValues();
                contentValues6.put("id", Integer.valueOf(i5));
                contentValues6.put("elem_id", Integer.valueOf(readInt6));
                contentValues6.put("start_dist", Double.valueOf(startDist));
                contentValues6.put("end_dist", Double.valueOf(endDist));
                contentValues6.put("start_magnitude", Double.valueOf(readDouble14));
                contentValues6.put("end_magnitude", Double.valueOf(readDouble15));
                contentValues6.put("angle", Double.valueOf(readDouble16));
                sQLiteDatabase.insert("distributed_loads", null, contentValues6);
                i5++;
            } while (rawQuery6.moveToNext());
        }
        rawQuery6.close();
        Cursor rawQuery7 = sQLiteDatabase.rawQuery("SELECT * FROM _moments;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery7, "rawQuery(...)");
        if (rawQuery7.moveToFirst()) {
            int i6 = 0;
            do {
                int readInt7 = readInt(rawQuery7, "member_id");
                double readDouble17 = readDouble(rawQuery7, "start_dist") / 100;
                double readDouble18 = readDouble(rawQuery7, "magnitude");
                ContentValues contentValues7 = new ContentValues();
                contentValues7.put("id", Integer.valueOf(i6));
                contentValues7.put("elem_id", Integer.valueOf(readInt7));
                contentValues7.put("start_dist", Double.valueOf(readDouble17));
                // Moments scale position and magnitude like point loads, by 1/100 and by 1000, but
                // carry no angle.
                contentValues7.put("magnitude", Double.valueOf(readDouble18 * 1000));
                sQLiteDatabase.insert("moments", null, contentValues7);
                i6++;
            } while (rawQuery7.moveToNext());
        }
        rawQuery7.close();
        Cursor rawQuery8 = sQLiteDatabase.rawQuery("SELECT * FROM _internal_hinges;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery8, "rawQuery(...)");
        if (rawQuery8.moveToFirst()) {
            int i7 = 0;
            do {
                int readInt8 = readInt(rawQuery8, "member_id");
                // Hinges keep only their member and their position, divided by 100.
                double readDouble19 = readDouble(rawQuery8, "start_dist") / 100;
                ContentValues contentValues8 = new ContentValues();
                contentValues8.put("id", Integer.valueOf(i7));
                contentValues8.put("elem_id", Integer.valueOf(readInt8));
                contentValues8.put("start_dist", Double.valueOf(readDouble19));
                sQLiteDatabase.insert("internal_hinges", null, contentValues8);
                i7++;
            } while (rawQuery8.moveToNext());
        }
        rawQuery8.close();
        // The drops run only after every copy has finished, so a failure during the copy still
        // leaves the underscored source tables.
        sQLiteDatabase.execSQL("DROP TABLE _attrs;");
        sQLiteDatabase.execSQL("DROP TABLE _distributed_loads;");
        sQLiteDatabase.execSQL("DROP TABLE _internal_hinges;");
        sQLiteDatabase.execSQL("DROP TABLE _members;");
        sQLiteDatabase.execSQL("DROP TABLE _moments;");
        sQLiteDatabase.execSQL("DROP TABLE _nodes;");
        sQLiteDatabase.execSQL("DROP TABLE _point_loads;");
        sQLiteDatabase.execSQL("DROP TABLE _sections;");
        sQLiteDatabase.execSQL("DROP TABLE _supports;");
    }
}
