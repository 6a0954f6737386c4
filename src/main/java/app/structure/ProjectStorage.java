/*
 * Saves the structural model held in UiHelper's stash to one SQLite file per project and reads it
 * back. Each project is a database named after the project plus an extension chosen by the current
 * structure type, so the same name refers to different files when that type changes. saveProject
 * rewrites every model table from the stash lists inside one transaction. loadProject reads the
 * tables in a fixed order (nodes, members, supports, sections, then hinges and loads) so later
 * rows can be checked against nodes and frame members already loaded, and drops rows whose target
 * is missing. Duplicating and importing both end in loadProject, which records the name in
 * preferences for loadLastProject, while DatabaseHelper builds the schema for new files and
 * migrates files older than version 100.
 */
package app.structure;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import app.colors.ArrowRenderer;
import app.colors.FileCopier;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.db.CursorUtils;
import app.db.migrations.FrameMigration;
import app.db.migrations.TrussMigration;
import androidx.documentfile.provider.DocumentFile;
import app.sections.CircleSection;
import app.sections.CustomSection;
import app.sections.RectSection;
import app.sections.Section;
import app.sections.SectionType;
import kotlin.io.FilesKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The class keeps no instance fields; every method is static and works on the shared stash,
 * preferences and ScaleHolder settings.
 */
public final class ProjectStorage {
    /**
     * Calls such as INSTANCE.getFileExtension() reach the same static methods; the singleton
     * carries no state of its own.
     */
    public static final ProjectStorage INSTANCE = new ProjectStorage();

    private ProjectStorage() {
    }

    /**
     * The directory comes from ScaleHolder rather than getDatabaseDir. A null listing (directory
     * missing or unreadable) or an empty one gives an empty list. Example with a frame structure:
     * files "Beam.frame", "Roof.truss" and "Beam.frame-journal" yield ["Beam"], since only the
     * first ends with ".frame".
     */
    public static ArrayList<String> getProjectNames() {
        ArrayList projectNames = new ArrayList();
        File[] listFiles = new File(ScaleHolder.INSTANCE.getDataDir()).listFiles();
        if (listFiles != null) {
            if (listFiles.length == 0) {
                return projectNames;
            }
            ArrayList<String> fileNames = new ArrayList<>(listFiles.length);
            for (File file : listFiles) {
                fileNames.add(file.getName());
            }
            ArrayList<String> projectFiles = new ArrayList<>();
            for (String fileName : fileNames) {
                if (fileName.endsWith(INSTANCE.getFileExtension())) {
                    projectFiles.add(fileName);
                }
            }
            for (String projectFile : projectFiles) {
                // Cuts at the last dot, so "my.bridge.frame" becomes "my.bridge"; every extension
                // starts with a dot, so the endsWith check above guarantees one is found.
                String baseName = projectFile.substring(0, projectFile.lastIndexOf('.'));
                projectNames.add(baseName);
            }
        }
        return projectNames;
    }

    /**
     * Reads the file named name plus the current extension into the stash and makes it the current
     * project. An unknown name does not fail: opening through DatabaseHelper creates an empty file
     * with the schema, so an empty model loads. Rows are only appended to the stash lists; this
     * method does not empty them. The name is set on the stash before reading, stored in
     * preferences afterwards, and refresh runs last once every list is filled.
     */
    public static void loadProject(String name) {
        UiHelper.getStash().setName(name);
        // getReadableDatabase runs onCreate or onUpgrade first when needed, so an older file is
        // migrated before the first query below.
        SQLiteDatabase readableDatabase = new DatabaseHelper(UiHelper.getAppContext(), name).getReadableDatabase();
        // Nodes come first because members, supports and node loads are validated against the
        // nodes list.
        Cursor nodeCursor = readableDatabase.rawQuery("SELECT * FROM nodes;", null);
        // Shared result slot for every linear search below; each search sets it back to null when
        // nothing matches, so a hit from an earlier search cannot pass a later check.
        Object found = null;
        if (nodeCursor.moveToFirst()) {
            do {
                int nodeId = CursorUtils.readInt(nodeCursor, "node_id");
                double x = CursorUtils.readDouble(nodeCursor, "x");
                double y = CursorUtils.readDouble(nodeCursor, "y");
                ArrayList nodes = UiHelper.getStash().getNodes();
                nodes.add(new Node(nodeId, x, y));
            } while (nodeCursor.moveToNext());
        }
        nodeCursor.close();
        Cursor frameCursor = readableDatabase.rawQuery("SELECT * FROM frame_elements;", null);
        if (frameCursor.moveToFirst()) {
            do {
                int elementId = CursorUtils.readInt(frameCursor, "elem_id");
                int startNodeId = CursorUtils.readInt(frameCursor, "start_node");
                int endNodeId = CursorUtils.readInt(frameCursor, "end_node");
                String sectionId = CursorUtils.readString(frameCursor, "section");
                // Linear search by node id, done twice per member; 200 nodes and 300 members can
                // cost up to 120,000 id comparisons.
                Iterator startIterator = UiHelper.getStash().getNodes().iterator();
                while (true) {
                    if (!startIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = startIterator.next();
                    if (((Node) found).getId() == startNodeId) {
                        break;
                    }
                }
                Node startNode = (Node) found;
                Iterator endIterator = UiHelper.getStash().getNodes().iterator();
                while (true) {
                    if (!endIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = endIterator.next();
                    if (((Node) found).getId() == endNodeId) {
                        break;
                    }
                }
                Node endNode = (Node) found;
                // Elements are only kept when both of their nodes exist.
                if (startNode != null && endNode != null) {
                    // The member stores the node ids, not the Node objects found; the lookups only
                    // decide whether the row is kept.
                    UiHelper.getStash().getFrames().add(new FrameMember(elementId, startNodeId, endNodeId, sectionId));
                }
            } while (frameCursor.moveToNext());
        }
        frameCursor.close();
        // Truss rows follow the same rules as frame rows and go to the trusses list.
        Cursor trussCursor = readableDatabase.rawQuery("SELECT * FROM truss_elements;", null);
        if (trussCursor.moveToFirst()) {
            do {
                int elementId = CursorUtils.readInt(trussCursor, "elem_id");
                int startNodeId = CursorUtils.readInt(trussCursor, "start_node");
                int endNodeId = CursorUtils.readInt(trussCursor, "end_node");
                String sectionId = CursorUtils.readString(trussCursor, "section");
                Iterator startIterator = UiHelper.getStash().getNodes().iterator();
                while (true) {
                    if (!startIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = startIterator.next();
                    if (((Node) found).getId() == startNodeId) {
                        break;
                    }
                }
                Node startNode = (Node) found;
                Iterator endIterator = UiHelper.getStash().getNodes().iterator();
                while (true) {
                    if (!endIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = endIterator.next();
                    if (((Node) found).getId() == endNodeId) {
                        break;
                    }
                }
                Node endNode = (Node) found;
                if (startNode != null && endNode != null) {
                    UiHelper.getStash().getTrusses().add(new TrussMember(elementId, startNodeId, endNodeId, sectionId));
                }
            } while (trussCursor.moveToNext());
        }
        trussCursor.close();
        Cursor supportCursor = readableDatabase.rawQuery("SELECT * FROM supports;", null);
        if (supportCursor.moveToFirst()) {
            do {
                int nodeId = CursorUtils.readInt(supportCursor, "node");
                String type = CursorUtils.readString(supportCursor, "type");
                double dx = CursorUtils.readDouble(supportCursor, "dx");
                double dy = CursorUtils.readDouble(supportCursor, "dy");
                double rotation = CursorUtils.readDouble(supportCursor, "rot");
                double angle = CursorUtils.readDouble(supportCursor, "ang");
                Support support;
                // The type strings must match what getTypeName writes on save. Any other value,
                // or a null, is loaded as a hinge.
                if ("HINGE".equals(type)) {
                    support = new HingeSupport(nodeId, 0.0d, 0.0d, 6, null);
                } else if ("ROLLER".equals(type)) {
                    // The stored ang becomes the roller's angle; the other support types ignore
                    // that column.
                    support = new RollerSupport(nodeId, angle, 0.0d, 0.0d, 12, null);
                } else if ("FIXED".equals(type)) {
                    support = new FixedSupport(nodeId, 0.0d, 0.0d, 0.0d, 14, null);
                } else {
                    support = "ROTATION_LOCK".equals(type) ? new RotationLockSupport(nodeId, 0.0d, 2, null) : new HingeSupport(nodeId, 0.0d, 0.0d, 6, null);
                }
                // Offsets and rotation are applied after construction, so every support type gets
                // the stored dx, dy and rot whatever its constructor set.
                support.setDx(dx);
                support.setDy(dy);
                support.setRotation(rotation);
                Iterator nodeIterator = UiHelper.getStash().getNodes().iterator();
                while (true) {
                    if (!nodeIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = nodeIterator.next();
                    if (((Node) found).getId() == support.getNodeId()) {
                        break;
                    }
                }
                // A support whose node id matches no loaded node is dropped.
                if (((Node) found) != null) {
                    UiHelper.getStash().getSupports().add(support);
                }
            } while (supportCursor.moveToNext());
        }
        supportCursor.close();
        // Sections are loaded without any reference check against members.
        Cursor sectionCursor = readableDatabase.rawQuery("SELECT * FROM sections;", null);
        if (sectionCursor.moveToFirst()) {
            do {
                SectionType.Companion companion = SectionType.Companion;
                String shapeName = CursorUtils.readString(sectionCursor, "shape");
                // The shape text is resolved through SectionType.fromName; anything that resolves
                // to neither RECT nor CIRCLE takes the custom branch.
                SectionType shape = companion.fromName(shapeName);
                String uuid = CursorUtils.readString(sectionCursor, "uuid");
                String sectionName = CursorUtils.readString(sectionCursor, "name");
                double modulus = CursorUtils.readDouble(sectionCursor, "E");
                double inertia = CursorUtils.readDouble(sectionCursor, "I");
                double area = CursorUtils.readDouble(sectionCursor, "A");
                double unitWeight = CursorUtils.readDouble(sectionCursor, "unit_wt");
                double thermalCoefficient = CursorUtils.readDouble(sectionCursor, "thermal_coeff");
                String dimensions = CursorUtils.readString(sectionCursor, "dimensions");
                if (shape == SectionType.RECT) {
                    // Rectangular sections store their two dimensions comma-separated.
                    List<String> parts = Arrays.asList(dimensions.split(",", -1));
                    // The split uses limit -1, so trailing empty parts are kept. "0.3,0.5" gives
                    // sizes 0.3 and 0.5, passed in that order. "0.3," gives an empty second part
                    // that Double.parseDouble rejects with NumberFormatException, and a single
                    // value makes sizes.get(1) throw IndexOutOfBoundsException.
                    ArrayList<Double> sizes = new ArrayList<>(parts.size());
                    for (String part : parts) {
                        sizes.add(Double.valueOf(Double.parseDouble(part)));
                    }
                    UiHelper.getStash().getSections().add(new RectSection(uuid, sectionName, ((Number) sizes.get(0)).doubleValue(), ((Number) sizes.get(1)).doubleValue(), modulus, unitWeight, thermalCoefficient));
                } else if (shape == SectionType.CIRCLE) {
                    // A circle's dimensions column must hold one number, such as "0.25"; anything
                    // else throws NumberFormatException.
                    UiHelper.getStash().getSections().add(new CircleSection(uuid, sectionName, Double.parseDouble(dimensions), modulus, unitWeight, thermalCoefficient));
                } else {
                    UiHelper.getStash().getSections().add(new CustomSection(uuid, sectionName, modulus, inertia, area, unitWeight, thermalCoefficient));
                }
            } while (sectionCursor.moveToNext());
        }
        sectionCursor.close();
        Cursor hingeCursor = readableDatabase.rawQuery("SELECT * FROM internal_hinges;", null);
        if (hingeCursor.moveToFirst()) {
            do {
                InternalHinge internalHinge = new InternalHinge(CursorUtils.readInt(hingeCursor, "id"), CursorUtils.readInt(hingeCursor, "elem_id"), CursorUtils.readDouble(hingeCursor, "start_dist"));
                // Hinges, point loads, distributed loads and moments are kept only when elem_id
                // matches a loaded frame member. Truss members are not searched, so a row naming
                // only a truss element id is dropped. Frames must therefore be loaded before these
                // tables.
                Iterator memberIterator = UiHelper.getStash().getFrames().iterator();
                while (true) {
                    if (!memberIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = memberIterator.next();
                    if (((FrameMember) found).getMemberId() == internalHinge.getElementId()) {
                        break;
                    }
                }
                if (((FrameMember) found) != null) {
                    UiHelper.getStash().getHinges().add(internalHinge);
                }
            } while (hingeCursor.moveToNext());
        }
        hingeCursor.close();
        Cursor nodeLoadCursor = readableDatabase.rawQuery("SELECT * FROM node_loads;", null);
        if (nodeLoadCursor.moveToFirst()) {
            do {
                NodeLoad nodeLoad = new NodeLoad(CursorUtils.readInt(nodeLoadCursor, "id"), CursorUtils.readInt(nodeLoadCursor, "node_id"), CursorUtils.readDouble(nodeLoadCursor, "magnitude"), CursorUtils.readDouble(nodeLoadCursor, "angle"));
                // Node loads are checked against nodes rather than members.
                Iterator nodeIterator = UiHelper.getStash().getNodes().iterator();
                while (true) {
                    if (!nodeIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = nodeIterator.next();
                    if (((Node) found).getId() == nodeLoad.getNodeId()) {
                        break;
                    }
                }
                if (((Node) found) != null) {
                    UiHelper.getStash().getNodeLoads().add(nodeLoad);
                }
            } while (nodeLoadCursor.moveToNext());
        }
        nodeLoadCursor.close();
        Cursor pointLoadCursor = readableDatabase.rawQuery("SELECT * FROM point_loads;", null);
        if (pointLoadCursor.moveToFirst()) {
            do {
                PointLoad pointLoad = new PointLoad(CursorUtils.readInt(pointLoadCursor, "id"), CursorUtils.readInt(pointLoadCursor, "elem_id"), CursorUtils.readDouble(pointLoadCursor, "start_dist"), CursorUtils.readDouble(pointLoadCursor, "magnitude"), CursorUtils.readDouble(pointLoadCursor, "angle"));
                Iterator memberIterator = UiHelper.getStash().getFrames().iterator();
                while (true) {
                    if (!memberIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = memberIterator.next();
                    if (((FrameMember) found).getMemberId() == pointLoad.getElementId()) {
                        break;
                    }
                }
                if (((FrameMember) found) != null) {
                    UiHelper.getStash().getPointLoads().add(pointLoad);
                }
            } while (pointLoadCursor.moveToNext());
        }
        pointLoadCursor.close();
        Cursor distributedLoadCursor = readableDatabase.rawQuery("SELECT * FROM distributed_loads;", null);
        if (distributedLoadCursor.moveToFirst()) {
            do {
                // Constructor arguments follow the column order start_dist, end_dist,
                // start_magnitude, end_magnitude, angle, matching the getters saveProject writes
                // from.
                DistributedLoad distributedLoad = new DistributedLoad(CursorUtils.readInt(distributedLoadCursor, "id"), CursorUtils.readInt(distributedLoadCursor, "elem_id"), CursorUtils.readDouble(distributedLoadCursor, "start_dist"), CursorUtils.readDouble(distributedLoadCursor, "end_dist"), CursorUtils.readDouble(distributedLoadCursor, "start_magnitude"), CursorUtils.readDouble(distributedLoadCursor, "end_magnitude"), CursorUtils.readDouble(distributedLoadCursor, "angle"));
                Iterator memberIterator = UiHelper.getStash().getFrames().iterator();
                while (true) {
                    if (!memberIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = memberIterator.next();
                    if (((FrameMember) found).getMemberId() == distributedLoad.getElementId()) {
                        break;
                    }
                }
                if (((FrameMember) found) != null) {
                    UiHelper.getStash().getDistributedLoads().add(distributedLoad);
                }
            } while (distributedLoadCursor.moveToNext());
        }
        distributedLoadCursor.close();
        Cursor momentCursor = readableDatabase.rawQuery("SELECT * FROM moments;", null);
        if (momentCursor.moveToFirst()) {
            do {
                Moment moment = new Moment(CursorUtils.readInt(momentCursor, "id"), CursorUtils.readInt(momentCursor, "elem_id"), CursorUtils.readDouble(momentCursor, "start_dist"), CursorUtils.readDouble(momentCursor, "magnitude"));
                Iterator memberIterator = UiHelper.getStash().getFrames().iterator();
                while (true) {
                    if (!memberIterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = memberIterator.next();
                    if (((FrameMember) found).getMemberId() == moment.getElementId()) {
                        break;
                    }
                }
                if (((FrameMember) found) != null) {
                    UiHelper.getStash().getMoments().add(moment);
                }
            } while (momentCursor.moveToNext());
        }
        momentCursor.close();
        // The database is closed only after every cursor has been closed.
        readableDatabase.close();
        // loadLastProject reads this key back later; apply writes the preference asynchronously.
        UiHelper.getPreferences().edit().putString("Project", name).apply();
        UiHelper.getStash().refresh();
    }

    /**
     * Reopens the project recorded by the last loadProject. A missing key, a null value and an
     * empty value all fall back to "Structure1", which loadProject creates as an empty file if it
     * does not exist. The file opened still depends on the current structure type's extension.
     */
    public static void loadLastProject() {
        String projectName = UiHelper.getPreferences().getString("Project", "");
        if (projectName == null) {
            projectName = "";
        }
        if ("".equals(projectName)) {
            projectName = "Structure1";
        }
        loadProject(projectName);
    }

    /**
     * Opens one project's database file. The file name is the project name plus the current
     * extension, so "Beam" with a truss type opens "Beam.truss".
     */
    public static final class DatabaseHelper extends SQLiteOpenHelper {
        public static final Companion Companion = new Companion();
        private final String projectName;

        public DatabaseHelper(Context context, String name) {
            // With schema version 100, opening a file stamped lower runs onUpgrade once and
            // restamps it 100. A file stamped higher reaches SQLiteOpenHelper's default
            // onDowngrade, which throws.
            super(context, name + ProjectStorage.INSTANCE.getFileExtension(), null, 100);
            this.projectName = name;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a file that did not exist yet, so a fresh project starts with every
            // table present and empty.
            Companion.createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Databases from before version 100 are migrated according to the layout they hold.
            if (oldVersion < 100) {
                // The migration is chosen by the file, whatever structure type is selected: only
                // the old frame layout has a distributed_loads table. Upgrades from version 100 or
                // later change nothing.
                Object structureType = DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = ?", new String[]{"distributed_loads"}) > 0 ? "FRAME" : "TRUSS";
                if ("FRAME".equals(structureType)) {
                    FrameMigration.INSTANCE.migrate(db);
                } else if ("TRUSS".equals(structureType)) {
                    TrussMigration.INSTANCE.migrate(db);
                }
            }
        }

        /**
         * Holds the schema used by onCreate; its column names must match the keys read in
         * loadProject and written in saveProject.
         */
        public static final class Companion {
            public final void createTables(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE attrs(attr_key TEXT, attr_value TEXT);");
                // There are no primary keys or constraints, so duplicate ids are stored as given.
                // Columns typed number get SQLite's NUMERIC affinity.
                db.execSQL("CREATE TABLE nodes( node_id integer, x number, y number);");
                db.execSQL("CREATE TABLE frame_elements(elem_id integer, start_node integer, end_node integer, section text);");
                db.execSQL("CREATE TABLE truss_elements(elem_id integer, start_node integer, end_node integer, section text);");
                db.execSQL("CREATE TABLE supports(node integer, type text, dx number, dy number, rot number, ang number);");
                db.execSQL("CREATE TABLE node_loads(id integer, node_id integer, magnitude number, angle number);");
                db.execSQL("CREATE TABLE point_loads(id integer, elem_id integer, start_dist number, magnitude number, angle number);");
                db.execSQL("CREATE TABLE moments(id integer,elem_id integer, start_dist number, magnitude number);");
                db.execSQL("CREATE TABLE distributed_loads(id integer,elem_id integer, start_dist number, end_dist number, start_magnitude number, end_magnitude number, angle number);");
                db.execSQL("CREATE TABLE internal_hinges(id integer, elem_id integer, start_dist number)");
                // dimensions is text so one column can hold either a single number or a
                // comma-separated pair.
                db.execSQL("CREATE TABLE sections(uuid text, name text, E number, I number, A number, unit_wt number, thermal_coeff number, shape text, dimensions text)");
            }

            private Companion() {
            }
        }
    }

    /**
     * Writes the whole stash into the current project's file, replacing its contents rather than
     * merging. The file is chosen by the stash name and the current extension, so after the
     * structure type changes, the same name saves to a different file.
     */
    public static void saveProject() {
        SQLiteDatabase writableDatabase = new DatabaseHelper(UiHelper.getAppContext(), UiHelper.getStash().getName()).getWritableDatabase();
        // The deletes and inserts run in one transaction, and endTransaction commits them because
        // setTransactionSuccessful was called first.
        writableDatabase.beginTransaction();
        // Every model table is emptied before the inserts; attrs is left as it is.
        writableDatabase.execSQL("DELETE FROM nodes;");
        writableDatabase.execSQL("DELETE FROM frame_elements;");
        writableDatabase.execSQL("DELETE FROM truss_elements;");
        writableDatabase.execSQL("DELETE FROM supports;");
        writableDatabase.execSQL("DELETE FROM point_loads;");
        writableDatabase.execSQL("DELETE FROM moments;");
        writableDatabase.execSQL("DELETE FROM distributed_loads;");
        writableDatabase.execSQL("DELETE FROM internal_hinges");
        writableDatabase.execSQL("DELETE FROM node_loads");
        writableDatabase.execSQL("DELETE FROM sections");
        Iterator nodeIterator = UiHelper.getStash().getNodes().iterator();
        while (nodeIterator.hasNext()) {
            Node node = (Node) nodeIterator.next();
            ContentValues nodeValues = new ContentValues();
            // Ids are saved as they are, so members, supports and loads still name the same node
            // and member ids after a reload.
            nodeValues.put("node_id", Integer.valueOf(node.getId()));
            nodeValues.put("x", Double.valueOf(node.getPosition().getX()));
            nodeValues.put("y", Double.valueOf(node.getPosition().getY()));
            writableDatabase.insert("nodes", (String) null, nodeValues);
        }
        Iterator frameIterator = UiHelper.getStash().getFrames().iterator();
        while (frameIterator.hasNext()) {
            FrameMember frameMember = (FrameMember) frameIterator.next();
            ContentValues frameValues = new ContentValues();
            frameValues.put("elem_id", Integer.valueOf(frameMember.getMemberId()));
            frameValues.put("start_node", Integer.valueOf(frameMember.getStartElementId()));
            frameValues.put("end_node", Integer.valueOf(frameMember.getEndElementId()));
            frameValues.put("section", frameMember.getSectionId());
            writableDatabase.insert("frame_elements", (String) null, frameValues);
        }
        Iterator trussIterator = UiHelper.getStash().getTrusses().iterator();
        while (trussIterator.hasNext()) {
            TrussMember trussMember = (TrussMember) trussIterator.next();
            ContentValues trussValues = new ContentValues();
            trussValues.put("elem_id", Integer.valueOf(trussMember.getMemberId()));
            trussValues.put("start_node", Integer.valueOf(trussMember.getStartElementId()));
            trussValues.put("end_node", Integer.valueOf(trussMember.getEndElementId()));
            trussValues.put("section", trussMember.getSectionId());
            writableDatabase.insert("truss_elements", (String) null, trussValues);
        }
        Iterator supportIterator = UiHelper.getStash().getSupports().iterator();
        while (supportIterator.hasNext()) {
            Support support = (Support) supportIterator.next();
            ContentValues supportValues = new ContentValues();
            supportValues.put("node", Integer.valueOf(support.getNodeId()));
            supportValues.put("type", support.getTypeName());
            supportValues.put("dx", Double.valueOf(support.getDx()));
            supportValues.put("dy", Double.valueOf(support.getDy()));
            supportValues.put("rot", Double.valueOf(support.getRotation()));
            // Only rollers store ang; for every other support the column stays NULL.
            if (support instanceof RollerSupport) {
                supportValues.put("ang", Double.valueOf(((RollerSupport) support).getAngle()));
            }
            writableDatabase.insert("supports", (String) null, supportValues);
        }
        Iterator sectionIterator = UiHelper.getStash().getSections().iterator();
        while (sectionIterator.hasNext()) {
            Section section = (Section) sectionIterator.next();
            ContentValues sectionValues = new ContentValues();
            sectionValues.put("uuid", section.getUuid());
            sectionValues.put("name", section.getName());
            sectionValues.put("E", Double.valueOf(section.getModulus()));
            sectionValues.put("I", Double.valueOf(section.getInertia()));
            sectionValues.put("A", Double.valueOf(section.getArea()));
            sectionValues.put("unit_wt", Double.valueOf(section.getUnitWeight()));
            sectionValues.put("thermal_coeff", Double.valueOf(section.getThermalCoefficient()));
            // The shape is written with getCode and read back through SectionType.fromName, so the
            // two must agree for rectangles and circles to be rebuilt as such.
            sectionValues.put("shape", section.getShape().getCode());
            // The text must have the form the load branch parses: two comma-separated numbers for
            // a rectangle, one number for a circle.
            sectionValues.put("dimensions", section.getDimensions());
            writableDatabase.insert("sections", (String) null, sectionValues);
        }
        Iterator hingeIterator = UiHelper.getStash().getHinges().iterator();
        while (hingeIterator.hasNext()) {
            InternalHinge internalHinge = (InternalHinge) hingeIterator.next();
            ContentValues hingeValues = new ContentValues();
            hingeValues.put("id", Integer.valueOf(internalHinge.getHingeId()));
            hingeValues.put("elem_id", Integer.valueOf(internalHinge.getElementId()));
            hingeValues.put("start_dist", Double.valueOf(internalHinge.getDistance()));
            writableDatabase.insert("internal_hinges", (String) null, hingeValues);
        }
        Iterator nodeLoadIterator = UiHelper.getStash().getNodeLoads().iterator();
        while (nodeLoadIterator.hasNext()) {
            NodeLoad nodeLoad = (NodeLoad) nodeLoadIterator.next();
            ContentValues nodeLoadValues = new ContentValues();
            nodeLoadValues.put("id", Integer.valueOf(nodeLoad.getLoadId()));
            nodeLoadValues.put("node_id", Integer.valueOf(nodeLoad.getNodeId()));
            nodeLoadValues.put("magnitude", Double.valueOf(nodeLoad.getLoad()));
            nodeLoadValues.put("angle", Double.valueOf(nodeLoad.getAngle()));
            writableDatabase.insert("node_loads", (String) null, nodeLoadValues);
        }
        Iterator pointLoadIterator = UiHelper.getStash().getPointLoads().iterator();
        while (pointLoadIterator.hasNext()) {
            PointLoad pointLoad = (PointLoad) pointLoadIterator.next();
            ContentValues pointLoadValues = new ContentValues();
            pointLoadValues.put("id", Integer.valueOf(pointLoad.getLoadId()));
            pointLoadValues.put("elem_id", Integer.valueOf(pointLoad.getElementId()));
            pointLoadValues.put("start_dist", Double.valueOf(pointLoad.getPosition()));
            pointLoadValues.put("magnitude", Double.valueOf(pointLoad.getLoad()));
            pointLoadValues.put("angle", Double.valueOf(pointLoad.getAngle()));
            writableDatabase.insert("point_loads", (String) null, pointLoadValues);
        }
        Iterator distributedLoadIterator = UiHelper.getStash().getDistributedLoads().iterator();
        while (distributedLoadIterator.hasNext()) {
            DistributedLoad distributedLoad = (DistributedLoad) distributedLoadIterator.next();
            ContentValues distributedLoadValues = new ContentValues();
            distributedLoadValues.put("id", Integer.valueOf(distributedLoad.getLoadId()));
            distributedLoadValues.put("elem_id", Integer.valueOf(distributedLoad.getElementId()));
            distributedLoadValues.put("start_dist", Double.valueOf(distributedLoad.getStartDistance()));
            distributedLoadValues.put("end_dist", Double.valueOf(distributedLoad.getEndDistance()));
            distributedLoadValues.put("start_magnitude", Double.valueOf(distributedLoad.getStartLoad()));
            distributedLoadValues.put("end_magnitude", Double.valueOf(distributedLoad.getEndLoad()));
            distributedLoadValues.put("angle", Double.valueOf(distributedLoad.getAngle()));
            writableDatabase.insert("distributed_loads", (String) null, distributedLoadValues);
        }
        Iterator momentIterator = UiHelper.getStash().getMoments().iterator();
        while (momentIterator.hasNext()) {
            Moment moment = (Moment) momentIterator.next();
            ContentValues momentValues = new ContentValues();
            momentValues.put("id", Integer.valueOf(moment.getMomentId()));
            momentValues.put("elem_id", Integer.valueOf(moment.getElementId()));
            momentValues.put("start_dist", Double.valueOf(moment.getPosition()));
            momentValues.put("magnitude", Double.valueOf(moment.getMagnitude()));
            writableDatabase.insert("moments", (String) null, momentValues);
        }
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
        writableDatabase.close();
        // The refresh and redraw happen after the file is closed; with no view attached,
        // getViewControl returns null and the redraw is skipped.
        UiHelper.getStash().refresh();
        View viewControl = UiHelper.getViewControl();
        if (viewControl != null) {
            viewControl.invalidate();
        }
    }

    /**
     * Copies the current project's file on disk under a new name and switches to the copy. It
     * returns false, copying nothing, when a file of that name exists. Edits not yet written by
     * saveProject are missing from the copy. With a frame type, "Bridge" becomes "Bridge.frame",
     * "Bridge.frame" is kept as it is, and "Bridge.truss" becomes "Bridge.truss.frame".
     */
    public static boolean duplicateProject(Context ctx, String name) {
        String fileName = name.endsWith(INSTANCE.getFileExtension()) ? name : name + INSTANCE.getFileExtension();
        File sourceFile = new File(ctx.getApplicationInfo().dataDir + "/databases/" + UiHelper.getStash().getName() + INSTANCE.getFileExtension());
        File targetFile = new File(ctx.getApplicationInfo().dataDir + "/databases/" + fileName);
        if (targetFile.exists()) {
            return false;
        }
        UiHelper.copyFile(sourceFile, targetFile);
        // Loading the copy makes it the stash name and the stored preference, so later saves go to
        // the copy.
        loadProject(FilesKt.getNameWithoutExtension(targetFile));
        return true;
    }

    /**
     * Gives the same directory path that duplicateProject and getProjectFile build inline.
     */
    public static File getDatabaseDir() {
        Context appContext = UiHelper.getAppContext();
        return new File(appContext.getApplicationInfo().dataDir + "/databases/");
    }

    /**
     * Any structure type value other than FRAME or TRUSS, null included, gets ".sws".
     */
    public static String getFileExtension() {
        Object value = ScaleHolder.INSTANCE.getStructureType().getValue();
        return "FRAME".equals(value) ? ".frame" : "TRUSS".equals(value) ? ".truss" : ".sws";
    }

    /**
     * The path saveProject writes for the current project: the stash name joined with the current
     * extension.
     */
    public static File getProjectFile() {
        String fileName = UiHelper.getStash().getName() + INSTANCE.getFileExtension();
        Context appContext = UiHelper.getAppContext();
        return new File(appContext.getApplicationInfo().dataDir + "/databases/" + fileName);
    }

    /**
     * Copies a picked document into the database directory as a new project and loads it. The
     * imported name's own extension is replaced by the current one, so "Roof.truss" imported under
     * a frame type becomes "Roof.frame".
     */
    public static void importProject(DocumentFile importedFile) {
        String importedName = importedFile.getName();
        File file = new File(getDatabaseDir(), FilesKt.getNameWithoutExtension(new File(importedFileName(importedName))) + getFileExtension());
        String baseName = FilesKt.getNameWithoutExtension(file);
        Integer idx = 1;
        // Append a numeric suffix until the name no longer clashes with an existing project.
        while (file.exists()) {
            ProjectStorage projectStorage = INSTANCE;
            // baseName stays fixed, so suffixes do not stack. With "Beam.frame" and "Beam_1.frame"
            // present, the loop tries "Beam_1.frame" and stops at "Beam_2.frame".
            file = new File(projectStorage.getDatabaseDir(), baseName + "_" + idx + projectStorage.getFileExtension());
            idx = Integer.valueOf(idx.intValue() + 1);
        }
        // The copy must finish before loadProject, or loadProject would create and open an empty
        // file under that name instead.
        FileCopier.INSTANCE.copy(importedFile, file);
        loadProject(FilesKt.getNameWithoutExtension(file));
        Context appContext = UiHelper.getAppContext();
        // A duration of 0 is Toast.LENGTH_SHORT; the message shows the name after any suffix was
        // added.
        Toast.makeText(appContext, "Project \"" + FilesKt.getNameWithoutExtension(file) + "\" Imported", 0).show();
    }

    /**
     * getName keeps only the last path component, so "dir/../Beam.frame" gives "Beam.frame". A
     * null, empty, "." or ".." name becomes "test.frame", which importProject then reduces to the
     * base name "test".
     */
    private static String importedFileName(String importedName) {
        String name = importedName == null ? "" : new File(importedName).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return "test.frame";
        }
        return name;
    }
}
