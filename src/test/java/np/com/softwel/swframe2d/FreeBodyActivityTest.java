/*
 * Drives FreeBodyActivity under Robolectric against a solved two-member beam. The spinner lists
 * the frame members, and picking one hands that member to the FreeBodyView. Drawing the view
 * yields end-force labels, and clicking the toolbar's image buttons finishes the activity. The
 * model is put in the static UiHelper.stash and solved before the activity is built.
 */
package np.com.softwel.swframe2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.colors.Cleanup;
import app.about.ViewIds;
import app.colors.UiHelper;
import app.structure.FrameMember;
import app.structure.Node;
import app.structure.PointLoad;
import app.structure.StructureModel;
import app.structure.SupportType;
import diagram.FrameSolver;
import np.com.avinab.fea.ui.FreeBodyView;

@RunWith(RobolectricTestRunner.class)
public class FreeBodyActivityTest {

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    // Beam 1-2-3 (two 3 m members) on a pin and a roller, 10 kN down in the middle of member 1:
    // member 2 carries a shear of 2.5 kN and 7.5 kNm at node 2.
    @Test
    public void listsMembersDrawsThePickedOneWithEndForcesAndBackFinishes() {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        // The activity reads this static field, so the model must be assigned here before the
        // activity is built.
        StructureModel model = UiHelper.stash = new StructureModel();
        model.getNodes().add(new Node(1, 0.0, 0.0));
        model.getNodes().add(new Node(2, 3.0, 0.0));
        model.getNodes().add(new Node(3, 6.0, 0.0));
        model.getFrames().add(new FrameMember(1, 1, 2, "0"));
        model.getFrames().add(new FrameMember(2, 2, 3, "0"));
        model.setSupport(1, SupportType.HINGE, 0.0);
        model.setSupport(3, SupportType.ROLLER, 90.0);
        // The roller takes 10 × 1.5/6 = 2.5 kN, so member 2 carries a shear of 2.5 kN and a moment
        // at node 2 of 2.5 × 3 = 7.5 kNm.
        model.getPointLoads().add(new PointLoad(1, 1, 0.5, 10000.0, 90.0));
        assertTrue(FrameSolver.instance.solve());

        FreeBodyActivity activity = Cleanup.track(Robolectric.buildActivity(FreeBodyActivity.class)).setup().get();
        Spinner spinner = activity.findViewById(ViewIds.spinner);
        // One entry per frame member; index 1 is member 2, labelled Member F2.
        assertEquals(2, spinner.getCount());
        assertEquals("Member F2", spinner.getItemAtPosition(1).toString());

        spinner.setSelection(1);
        // Idling the main looper lets the selection reach the view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        FreeBodyView view = activity.findViewById(ViewIds.freeBodyView);
        assertSame(model.getFrames().get(1), view.getMember());
        List<String> texts = new ArrayList<>();
        // The canvas is sized to the view and records every text instead of painting it.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // The labels show three decimals with their unit, matching the shear and moment worked out
        // above.
        assertTrue(texts.toString(), texts.contains("2.500kN") && texts.contains("7.500kNm"));
        // A draw asks for no further draw (no endless redraw).
        assertFalse(view.isDirty());

        Toolbar toolbar = activity.findViewById(ViewIds.freeBodyToolbar);
        // Every ImageButton on the toolbar is clicked, which reaches the back button without
        // knowing its child index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
