/*
 * Upgrades a truss project database to the current layout, in place. The method renames six old
 * tables with a leading underscore and has createTables build the new ones. It then copies
 * sections, nodes, members, supports and point loads, and drops the renamed tables. Values are
 * read straight from the cursor without the distance or magnitude scaling the frame migration
 * uses. Sections come first because the members pass looks up the new section uuid by old name
 * through the sectionUuids map.
 */
package app.db.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.structure.ProjectStorage;

import java.util.HashMap;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state; callers use INSTANCE.
 */
public final class TrussMigration {
    public static final TrussMigration INSTANCE = new TrussMigration();

    private TrussMigration() {
    }

    public final void migrate(SQLiteDatabase sQLiteDatabase) {
        Intrinsics.checkNotNullParameter(sQLiteDatabase, "db");
        // Move the old tables aside, create the new schema, then copy the rows over.
        sQLiteDatabase.execSQL("ALTER TABLE attrs RENAME TO _attrs;");
        sQLiteDatabase.execSQL("ALTER TABLE nodes RENAME TO _nodes;");
        sQLiteDatabase.execSQL("ALTER TABLE members RENAME TO _members;");
        sQLiteDatabase.execSQL("ALTER TABLE supports RENAME TO _supports;");
        sQLiteDatabase.execSQL("ALTER TABLE point_loads RENAME TO _point_loads;");
        sQLiteDatabase.execSQL("ALTER TABLE sections RENAME TO _sections;");
        // Must run after the renames so the new tables can use the freed names.
        ProjectStorage.DatabaseHelper.Companion.createTables(sQLiteDatabase);
        // A single boxed zero, reused for every column that has no old source.
        Double zero = Double.valueOf(0.0d);
        HashMap sectionUuids = new HashMap();
        Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT * FROM _sections;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery, "rawQuery(...)");
        if (rawQuery.moveToFirst()) {
            do {
                String name = rawQuery.getString(rawQuery.getColumnIndex("name"));
                double modulus = rawQuery.getDouble(rawQuery.getColumnIndex("E"));
                double area = rawQuery.getDouble(rawQuery.getColumnIndex("A"));
                String uuid = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                sectionUuids.put(name, uuid);
                ContentValues contentValues = new ContentValues();
                contentValues.put("uuid", uuid);
                contentValues.put("name", name);
                contentValues.put("E", Double.valueOf(modulus));
                // The second moment is derived from the area as A squared over pi. For example, A
                // = 2 gives 4 / π, about 1.273.
                contentValues.put("I", Double.valueOf(area * area / Math.PI));
                contentValues.put("A", Double.valueOf(area));
                contentValues.put("unit_wt", zero);
                contentValues.put("thermal_coeff", zero);
                contentValues.put("shape", "");
                contentValues.put("dimensions", "");
                sQLiteDatabase.insert("sections", null, contentValues);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        Cursor rawQuery2 = sQLiteDatabase.rawQuery("SELECT * FROM _nodes;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery2, "rawQuery(...)");
        if (rawQuery2.moveToFirst()) {
            do {
                int i3 = rawQuery2.getInt(rawQuery2.getColumnIndex("node_id"));
                double d5 = rawQuery2.getDouble(rawQuery2.getColumnIndex("x"));
                double d6 = rawQuery2.getDouble(rawQuery2.getColumnIndex("y"));
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("node_id", Integer.valueOf(i3));
                contentValues2.put("x", Double.valueOf(d5));
                contentValues2.put("y", Double.valueOf(d6));
                sQLiteDatabase.insert("nodes", null, contentValues2);
            } while (rawQuery2.moveToNext());
        }
        rawQuery2.close();
        Cursor rawQuery3 = sQLiteDatabase.rawQuery("SELECT * FROM _members;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery3, "rawQuery(...)");
        if (rawQuery3.moveToFirst()) {
            do {
                int i4 = rawQuery3.getInt(rawQuery3.getColumnIndex("member_id"));
                int i5 = rawQuery3.getInt(rawQuery3.getColumnIndex("start_node"));
                int i6 = rawQuery3.getInt(rawQuery3.getColumnIndex("end_node"));
                String sectionName = rawQuery3.getString(rawQuery3.getColumnIndex("section"));
                ContentValues contentValues3 = new ContentValues();
                contentValues3.put("elem_id", Integer.valueOf(i4));
                contentValues3.put("start_node", Integer.valueOf(i5));
                contentValues3.put("end_node", Integer.valueOf(i6));
                // A section name with no uuid in the map is stored as "0".
                contentValues3.put("section", (String) sectionUuids.getOrDefault(sectionName, "0"));
                // Truss members go to truss_elements, with member_id renamed to elem_id.
                sQLiteDatabase.insert("truss_elements", null, contentValues3);
            } while (rawQuery3.moveToNext());
        }
        rawQuery3.close();
        Cursor rawQuery4 = sQLiteDatabase.rawQuery("SELECT * FROM _supports;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery4, "rawQuery(...)");
        if (rawQuery4.moveToFirst()) {
            do {
                int node = rawQuery4.getInt(rawQuery4.getColumnIndex("node"));
                String type = rawQuery4.getString(rawQuery4.getColumnIndex("type"));
                // The 90 default survives only for V_ROLLER; H_ROLLER and every other type end up
                // with 0.
                double angle = 90.0d;
                if (Intrinsics.areEqual(type, "H_ROLLER")) {
                    type = "ROLLER";
                    angle = 0.0d;
                } else if (Intrinsics.areEqual(type, "V_ROLLER")) {
                    type = "ROLLER";
                } else {
                    angle = 0.0d;
                }
                ContentValues contentValues4 = new ContentValues();
                contentValues4.put("node", Integer.valueOf(node));
                contentValues4.put("type", type);
                // The old table supplies only node and type, so displacements and rotation are
                // written as zero.
                contentValues4.put("dx", zero);
                contentValues4.put("dy", zero);
                contentValues4.put("rot", zero);
                contentValues4.put("ang", Double.valueOf(angle));
                sQLiteDatabase.insert("supports", null, contentValues4);
            } while (rawQuery4.moveToNext());
        }
        rawQuery4.close();
        Cursor rawQuery5 = sQLiteDatabase.rawQuery("SELECT * FROM _point_loads;", null);
        Intrinsics.checkNotNullExpressionValue(rawQuery5, "rawQuery(...)");
        if (rawQuery5.moveToFirst()) {
            int i8 = 0;
            do {
                // Truss loads attach to nodes and go to node_loads unscaled, each under a new id
                // counted from 0.
                int i9 = rawQuery5.getInt(rawQuery5.getColumnIndex("node_id"));
                double d9 = rawQuery5.getDouble(rawQuery5.getColumnIndex("magnitude"));
                double d10 = rawQuery5.getDouble(rawQuery5.getColumnIndex("angle"));
                ContentValues contentValues5 = new ContentValues();
                contentValues5.put("id", Integer.valueOf(i8));
                contentValues5.put("node_id", Integer.valueOf(i9));
                contentValues5.put("magnitude", Double.valueOf(d9));
                contentValues5.put("angle", Double.valueOf(d10));
                sQLiteDatabase.insert("node_loads", null, contentValues5);
                i8++;
            } while (rawQuery5.moveToNext());
        }
        rawQuery5.close();
        // _attrs is dropped without ever being read.
        sQLiteDatabase.execSQL("DROP TABLE _attrs;");
        sQLiteDatabase.execSQL("DROP TABLE _nodes;");
        sQLiteDatabase.execSQL("DROP TABLE _members;");
        sQLiteDatabase.execSQL("DROP TABLE _supports;");
        sQLiteDatabase.execSQL("DROP TABLE _point_loads;");
        sQLiteDatabase.execSQL("DROP TABLE _sections;");
    }
}
