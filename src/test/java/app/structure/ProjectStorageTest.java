/*
 * Tests ProjectStorage save and load, migration of old schema files when they are opened, and
 * import of shared files, all against the stash that UiHelper provides. Setup gives UiHelper the
 * application context and makes the tag provider always answer "FRAME". The helpers snapshot and
 * row turn each element into a line of text: its class name followed by the values of named
 * getters, read by reflection. Comparing two snapshots therefore compares every listed property of
 * every element list. tearDown calls Cleanup.closeAll after each test.
 */
package app.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.documentfile.provider.DocumentFile;

import app.colors.Cleanup;
import app.colors.ScaleHolder;
import app.colors.UiHelper;
import app.sections.CircleSection;
import app.sections.CustomSection;
import app.sections.RectSection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectStorageTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The context is set before any stash or storage call in the tests.
        UiHelper.setAppContext(context);
        // Every test runs in the FRAME mode that the truss import test refers to.
        ScaleHolder.INSTANCE.setTagProvider(() -> "FRAME");
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** Every element kind is written to the project file and read back the same. */
    @Test
    public void savedProjectLoadsBackEqual() throws Exception {
        // loadProject refills this same object, so the later snapshot reads the loaded data
        // through the same reference.
        StructureModel stash = UiHelper.getStash();
        stash.setName("Bridge");
        stash.getNodes().add(new Node(1, 0.0, 0.0));
        stash.getNodes().add(new Node(2, 4.0, 0.0));
        stash.getNodes().add(new Node(3, 4.0, 3.0));
        stash.getNodes().add(new Node(4, 0.0, 3.0));
        // One section of each shape, so the round trip covers rectangle and circle dimensions as
        // well as a custom section's given inertia and area.
        stash.getSections().add(new RectSection("r", "Rect", 0.3, 0.5, 2e8, 25.0, 1e-5));
        stash.getSections().add(new CircleSection("c", "Circle", 0.2, 2e8, 78.5, 1.2e-5));
        stash.getSections().add(new CustomSection("u", "Custom", 2e8, 3e-4, 4e-3, 0.0, 0.0));
        stash.getFrames().add(new FrameMember(1, 1, 2, "r"));
        stash.getFrames().add(new FrameMember(2, 2, 3, "c"));
        stash.getTrusses().add(new TrussMember(3, 1, 3, "u"));
        // The displacement and rotation are set after construction, so the prescribed values
        // differ from the constructor's zeros and must survive the save.
        Support fixed = new FixedSupport(1, 0.0, 0.0, 0.0);
        fixed.setDy(-0.01);
        fixed.setRotation(0.002);
        stash.getSupports().add(fixed);
        // A non-zero roller angle, because snapshot appends the angle only for rollers.
        stash.getSupports().add(new RollerSupport(2, 30.0, 0.0, 0.0));
        stash.getSupports().add(new HingeSupport(3, 0.0, 0.0));
        stash.getSupports().add(new RotationLockSupport(4, 0.0));
        stash.getHinges().add(new InternalHinge(1, 1, 0.5));
        stash.getNodeLoads().add(new NodeLoad(1, 3, 10.0, 45.0));
        stash.getPointLoads().add(new PointLoad(1, 1, 0.25, 20.0, 90.0));
        stash.getMoments().add(new Moment(1, 2, 0.5, 15.0));
        stash.getDistributedLoads().add(new DistributedLoad(1, 2, 0.1, 0.9, 5.0, 8.0, 90.0));
        // Taken before the save, so the comparison below covers the whole write-then-read path.
        List<String> saved = snapshot(stash);

        ProjectStorage.saveProject();
        // After the rename, the final name check can pass only if loadProject read the name from
        // the file.
        stash.setName("Other");
        ProjectStorage.loadProject("Bridge");

        assertEquals(saved, snapshot(stash));
        assertEquals("Bridge", stash.getName());
    }

    /** A frame file from before schema 100 is converted when it is opened. */
    @Test
    public void oldFrameFileIsMigratedOnOpen() {
        // The file is at user version 99, below schema 100, so opening it starts the conversion.
        SQLiteDatabase db = oldFile("Old.frame");
        db.execSQL("CREATE TABLE attrs(attr_key TEXT, attr_value TEXT)");
        db.execSQL("CREATE TABLE nodes(node_id integer, x number, y number)");
        db.execSQL("CREATE TABLE members(member_id integer, start_node integer, end_node integer, section text)");
        db.execSQL("CREATE TABLE supports(node integer, type text, ang number, dx number, dy number, rot number)");
        db.execSQL("CREATE TABLE point_loads(member_id integer, start_dist number, magnitude number, angle number)");
        db.execSQL("CREATE TABLE distributed_loads(member_id integer, start_dist number, length number, start_magnitude number, end_magnitude number, angle number)");
        db.execSQL("CREATE TABLE moments(member_id integer, start_dist number, magnitude number)");
        db.execSQL("CREATE TABLE internal_hinges(member_id integer, start_dist number)");
        // The old sections table has no uuid column. The migration gives the section a uuid, and
        // member 7's section text 'S1' is replaced by it.
        db.execSQL("CREATE TABLE sections(name text, E number, I number, A number)");
        db.execSQL("INSERT INTO nodes VALUES (1, 0, 0), (2, 5, 0)");
        db.execSQL("INSERT INTO members VALUES (7, 1, 2, 'S1')");
        // 'V_ROLLER' becomes a RollerSupport at 90 degrees.
        db.execSQL("INSERT INTO supports VALUES (1, 'FIXED', 0, 0, 0, 0), (2, 'V_ROLLER', 0, 0, 0, 0)");
        // Old distances are percentages and old magnitudes are scaled by 1000 when read. Start 50
        // becomes position 0.5 and magnitude 2 becomes 2000.0. The distributed block's start 10
        // plus length 60 gives fractions 0.1 to 0.7.
        db.execSQL("INSERT INTO point_loads VALUES (7, 50, 2, 270)");
        db.execSQL("INSERT INTO distributed_loads VALUES (7, 10, 60, 1, 3, 270)");
        db.execSQL("INSERT INTO moments VALUES (7, 25, 4)");
        db.execSQL("INSERT INTO internal_hinges VALUES (7, 40)");
        db.execSQL("INSERT INTO sections VALUES ('S1', 2e8, 1e-4, 1e-2)");
        // The database is closed before ProjectStorage opens the same file.
        db.close();

        // The project is named without its extension, and it resolves to the Old.frame file
        // written above.
        ProjectStorage.loadProject("Old");

        StructureModel stash = UiHelper.getStash();
        assertEquals(2, stash.getNodes().size());
        // The uuid is generated during the migration, so the test reads it back instead of
        // predicting it.
        String uuid = ((app.sections.Section) stash.getSections().get(0)).getUuid();
        assertEquals("FrameMember 7 1 2 " + uuid, row(stash.getFrames().get(0), "getMemberId", "getStartElementId", "getEndElementId", "getSectionId"));
        assertEquals("RollerSupport 2 90.0", row(stash.getSupports().get(1), "getNodeId", "getAngle"));
        assertEquals("PointLoad 7 0.5 2000.0", row(stash.getPointLoads().get(0), "getElementId", "getPosition", "getLoad"));
        assertEquals("DistributedLoad 0.1 0.7 1000.0 3000.0", row(stash.getDistributedLoads().get(0), "getStartDistance", "getEndDistance", "getStartLoad", "getEndLoad"));
        assertEquals("Moment 0.25 4000.0", row(stash.getMoments().get(0), "getPosition", "getMagnitude"));
        assertEquals("InternalHinge 7 0.4", row(stash.getHinges().get(0), "getElementId", "getDistance"));
    }

    /**
     * An old truss file imported while FRAME is selected is converted as a truss file: node point
     * loads become node loads, and a member naming no stored section still loads.
     */
    @Test
    public void importedOldTrussFileIsMigrated() {
        // This file is in the cache directory, not the project directory. It reaches the app only
        // through importProject.
        File shared = new File(context.getCacheDir(), "OldTruss.truss");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(shared, null);
        db.setVersion(99);
        db.execSQL("CREATE TABLE attrs(attr_key TEXT, attr_value TEXT)");
        db.execSQL("CREATE TABLE nodes(node_id integer, x number, y number)");
        db.execSQL("CREATE TABLE members(member_id integer, start_node integer, end_node integer, section text)");
        db.execSQL("CREATE TABLE supports(node integer, type text)");
        // In the old truss schema, point loads name a node and have no distance along a member.
        db.execSQL("CREATE TABLE point_loads(node_id integer, magnitude number, angle number)");
        db.execSQL("CREATE TABLE sections(name text, E number, A number)");
        db.execSQL("INSERT INTO nodes VALUES (1, 0, 0), (2, 3, 0), (3, 0, 4)");
        // Member 2 names the section 'gone', which has no row in the sections table.
        db.execSQL("INSERT INTO members VALUES (1, 1, 2, 'A'), (2, 2, 3, 'gone')");
        db.execSQL("INSERT INTO supports VALUES (1, 'HINGE'), (2, 'H_ROLLER')");
        db.execSQL("INSERT INTO point_loads VALUES (3, 10, 270)");
        db.execSQL("INSERT INTO sections VALUES ('A', 2e8, 1e-3)");
        db.close();
        // Creates the directory ProjectStorage.getDatabaseDir names. Nothing earlier in this test
        // has written there.
        ProjectStorage.getDatabaseDir().mkdirs();

        ProjectStorage.importProject(DocumentFile.fromFile(shared));

        StructureModel stash = UiHelper.getStash();
        // Both members load as trusses, including the one whose section is missing.
        assertEquals(2, stash.getTrusses().size());
        // 'H_ROLLER' becomes a RollerSupport at 0 degrees.
        assertEquals("RollerSupport 2 0.0", row(stash.getSupports().get(1), "getNodeId", "getAngle"));
        // The node load keeps magnitude 10.0 unscaled, unlike the thousandfold frame point loads
        // above.
        assertEquals("NodeLoad 3 10.0 270.0", row(stash.getNodeLoads().get(0), "getNodeId", "getLoad", "getAngle"));
    }

    /** An imported file is opened again under the name it was stored with, and is listed. */
    @Test
    public void importedProjectIsOpenedAndListed() throws Exception {
        StructureModel stash = UiHelper.getStash();
        stash.setName("Source");
        stash.getNodes().add(new Node(1, 2.0, 3.0));
        // The saved project file is copied out under another name, so the import must name the
        // project after the file it receives.
        ProjectStorage.saveProject();
        File shared = new File(context.getCacheDir(), "shared.sqlite");
        UiHelper.copyFile(ProjectStorage.getProjectFile(), shared);

        ProjectStorage.importProject(DocumentFile.fromFile(shared));

        // The name is the file name without its extension: "shared.sqlite" gives "shared".
        assertEquals("shared", stash.getName());
        assertEquals(1, stash.getNodes().size());
        assertTrue(ProjectStorage.getProjectNames().contains("shared"));
    }

    private SQLiteDatabase oldFile(String fileName) {
        File file = context.getDatabasePath(fileName);
        // The parent directory is created before SQLite opens the file.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version 99 is the marker that makes loadProject treat the file as older than schema 100.
        db.setVersion(99);
        return db;
    }

    private static List<String> snapshot(StructureModel stash) throws Exception {
        List<String> rows = new ArrayList<>();
        for (Object o : stash.getNodes()) rows.add(row(o, "getId", "getPosition"));
        for (Object o : stash.getFrames()) rows.add(row(o, "getMemberId", "getStartElementId", "getEndElementId", "getSectionId"));
        for (Object o : stash.getTrusses()) rows.add(row(o, "getMemberId", "getStartElementId", "getEndElementId", "getSectionId"));
        // getAngle exists only on RollerSupport, so it is appended by hand instead of being read
        // by row.
        for (Object o : stash.getSupports()) rows.add(row(o, "getNodeId", "getDx", "getDy", "getRotation", "getTypeName")
                + (o instanceof RollerSupport ? " " + ((RollerSupport) o).getAngle() : ""));
        // Both getShape and getDimensions are included, so a section that changed shape on reload
        // would fail even if its derived area and inertia matched.
        for (Object o : stash.getSections()) rows.add(row(o, "getUuid", "getName", "getModulus", "getInertia", "getArea", "getUnitWeight", "getThermalCoefficient", "getShape", "getDimensions"));
        for (Object o : stash.getHinges()) rows.add(row(o, "getHingeId", "getElementId", "getDistance"));
        for (Object o : stash.getNodeLoads()) rows.add(row(o, "getLoadId", "getNodeId", "getLoad", "getAngle"));
        for (Object o : stash.getPointLoads()) rows.add(row(o, "getLoadId", "getElementId", "getPosition", "getLoad", "getAngle"));
        for (Object o : stash.getMoments()) rows.add(row(o, "getMomentId", "getElementId", "getPosition", "getMagnitude"));
        for (Object o : stash.getDistributedLoads()) rows.add(row(o, "getLoadId", "getElementId", "getStartDistance", "getEndDistance", "getStartLoad", "getEndLoad", "getAngle"));
        return rows;
    }

    /** The class name and the values the named getters return, space-separated. */
    private static String row(Object item, String... getters) {
        // Example output: "RollerSupport 2 90.0". getMethod finds only public methods, inherited
        // ones included. A null value is appended as "null".
        StringBuilder row = new StringBuilder(item.getClass().getSimpleName());
        try {
            for (String getter : getters) {
                row.append(' ').append(item.getClass().getMethod(getter).invoke(item));
            }
        } catch (ReflectiveOperationException e) {
            // A misspelled or missing getter fails the test with the reflection error as its
            // cause, instead of being skipped.
            throw new AssertionError(e);
        }
        return row.toString();
    }
}
