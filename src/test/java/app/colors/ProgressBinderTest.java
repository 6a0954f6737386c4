package app.colors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.calc.dialog.AnglePickerDialog;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgressBinderTest {

    @After
    public void tearDown() {
        Cleanup.closeAll();
    }

    /** A length typed on the keypad of a 10 m distance field puts the seek bar at its share of the member. */
    @Test
    public void keypadLengthMovesSeekBarToItsShareOfTheMember() {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class));
        controller.get().setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        MaterialSwitch unitSwitch = new MaterialSwitch(activity);
        SeekBar seekBar = new SeekBar(activity);
        TextInputEditText input = new TextInputEditText(activity);
        ImageButton calcButton = new ImageButton(activity);
        UiHelper.bindConversionControls(activity, 10.0, unitSwitch, seekBar, input,
                new TextInputLayout(activity), calcButton, "Distance (m)", "Distance");

        calcButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AnglePickerDialog keypad = (AnglePickerDialog) activity.getSupportFragmentManager().getFragments().get(0);
        AlertDialog dialog = (AlertDialog) keypad.getDialog();
        dialog.findViewById(R.id.keypad2).performClick();
        dialog.findViewById(R.id.keypadPoint).performClick();
        dialog.findViewById(R.id.keypad5).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2.5", String.valueOf(input.getText()));
        assertEquals(25, seekBar.getProgress());
    }
}
