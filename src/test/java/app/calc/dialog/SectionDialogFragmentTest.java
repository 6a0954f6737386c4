/*
 * Checks the add-section dialog against a project that already holds a rectangle named "Beam".
 * Names that are empty, "DEFAULT" after trimming, or already in use are refused with a toast while
 * the dialog stays open. Circular and custom sections take values in display units and are stored
 * converted to SI. The callback passed to newInstance records each list the dialog reports, so the
 * tests can count the accepted adds.
 */
package app.calc.dialog;

import static app.colors.Fixtures.clickOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import app.colors.Cleanup;
import app.colors.Fixtures;
import app.colors.UiHelper;
import app.sections.CircleSection;
import app.sections.CustomSection;
import app.sections.RectSection;

import kotlin.Unit;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Default display units: m, GPa, mm⁴, m², kN/m³. */
@RunWith(RobolectricTestRunner.class)
public class SectionDialogFragmentTest {
    private AppCompatActivity activity;
    /**
     * One entry per accepted add, filled by the dialog's callback.
     */
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void setUp() {
        // The preset "Beam" makes that name a duplicate and puts new sections at indexes 1 and 2.
        Fixtures.project("SectionDialog").getSections().add(new RectSection("r", "Beam", 0.2, 0.3, 2e11, 25.0, 0.0));
        activity = Fixtures.host(R.style.Theme_Frame2D);
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    private SectionDialogFragment showAdd() {
        // The callback is a Kotlin function type, so from Java it has to return Unit.INSTANCE.
        SectionDialogFragment dialog = SectionDialogFragment.Companion.newInstance(list -> {
            reported.add(list);
            return Unit.INSTANCE;
        });
        Fixtures.show(activity, dialog);
        return dialog;
    }

    /** An empty name, "DEFAULT" (trimmed) and an existing name are refused with a toast; the dialog stays open. */
    @Test
    public void refusesEmptyReservedAndDuplicateNames() {
        SectionDialogFragment dialog = showAdd();
        // names[i] pairs with messages[i]: blank gives the empty-name error, " DEFAULT " after
        // trimming gives the reserved-name error, and "Beam" gives the exists error.
        String[] names = {"  ", " DEFAULT ", "Beam"};
        int[] messages = {R.string.error_name_empty, R.string.error_name_reserved, R.string.error_name_exists};
        for (int i = 0; i < names.length; i++) {
            // editText6 holds the name.
            dialog.ui.editText6.setText(names[i]);
            clickOk(dialog);
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.requireDialog().isShowing());
        }
        assertEquals(1, UiHelper.getStash().getSections().size());
        assertTrue(reported.isEmpty());
    }

    /** Circular and custom sections take their own fields, converted from display units. */
    @Test
    public void addsCircularAndCustomSections() {
        SectionDialogFragment dialog = showAdd();
        dialog.ui.editText6.setText("Pipe");
        // Index 1 selects a circular section: editText3 is the diameter in m, editText4 the
        // modulus in GPa, and editText8 the unit weight in kN/m³.
        dialog.ui.spinner.setSelection(1);
        dialog.ui.editText3.setText("0.5");
        dialog.ui.editText4.setText("30");
        dialog.ui.editText8.setText("24");
        clickOk(dialog);
        CircleSection circle = (CircleSection) UiHelper.getStash().getSections().get(1);
        assertEquals("Pipe", circle.getName());
        assertEquals(0.5, circle.getDiameter(), 1e-12);
        // 30 GPa is 3e10 Pa; at that size the check allows 1 Pa.
        assertEquals(3e10, circle.getElasticModulus(), 1);
        assertEquals(24.0, circle.getUnitWeight(), 1e-12);

        dialog = showAdd();
        dialog.ui.editText6.setText("Given");
        dialog.ui.spinner.setSelection(2);
        // Index 2 selects a custom section: 2e8 mm⁴ × 1e-12 = 2e-4 m⁴, while the area (m²) and the
        // thermal coefficient are stored as typed.
        dialog.ui.editText5.setText("2e8");
        dialog.ui.editText1.setText("0.04");
        dialog.ui.editText7.setText("1.2e-5");
        clickOk(dialog);
        CustomSection custom = (CustomSection) UiHelper.getStash().getSections().get(2);
        assertEquals(2e-4, custom.getMomentOfInertia(), 1e-16);
        assertEquals(0.04, custom.getArea(), 1e-12);
        assertEquals(1.2e-5, custom.getThermalCoefficient(), 1e-18);
        // Two accepted adds, so the callback was called twice and never for the refused names.
        assertEquals(2, reported.size());
    }
}
