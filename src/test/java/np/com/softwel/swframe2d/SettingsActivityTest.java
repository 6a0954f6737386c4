/*
 * Opens SettingsActivity and checks that its preferences reach the rest of the app. The force unit
 * list changes what UnitFormat prints, and the dark mode switch changes AppCompat's default night
 * mode. openSettings builds the activity, lets its fragment commit, and returns the preference
 * fragment found in ViewIds.contentFrame. Cleanup closes the tracked activities after each test.
 */
package np.com.softwel.swframe2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.colors.Cleanup;
import app.about.ViewIds;
import app.colors.UiHelper;
import app.view.UnitFormat;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static PreferenceFragmentCompat openSettings() {
        SettingsActivity activity = Cleanup.track(Robolectric.buildActivity(SettingsActivity.class)).setup().get();
        // Idling the main looper runs the pending fragment transaction, so findFragmentById can
        // find the preference fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(ViewIds.contentFrame);
    }

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    // The force unit is picked from the list dialog; UnitFormat converts to and names the new unit.
    @Test
    public void pickingAForceUnitChangesUnitFormatOutput() {
        PreferenceFragmentCompat fragment = openSettings();
        UnitFormat format = UnitFormat.instance;
        // With kilonewtons as the starting unit, 1500 N converts to 1.5 and prints with three
        // decimals as 1.500kN.
        assertEquals("1.500kN", format.getForcePrecisionFormat().format(format.toForceUnit(1500.0)) + format.getForceUnit());

        ListPreference force = fragment.findPreference("pref_force_unit");
        force.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list dialog is the fragment the preference library shows under its own dialog tag;
        // item 0 is the newton entry.
        DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("N", force.getValue());
        // After the pick, the same 1500 N prints unconverted as 1500.000N, so UnitFormat picks up
        // the new unit at once.
        assertEquals("1500.000N", format.getForcePrecisionFormat().format(format.toForceUnit(1500.0)) + format.getForceUnit());
    }

    @Test
    public void darkModeSwitchSetsNightMode() {
        PreferenceFragmentCompat fragment = openSettings();
        // Night mode is on by default; one click on the switch turns it off, and
        // UiHelper.isDarkMode follows.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        SwitchPreferenceCompat dark = fragment.findPreference("pref_dark_mode");
        dark.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(UiHelper.isDarkMode());
    }
}
