/*
 * Checks that UiHelper.bindConversionControls links a keypad entry to the seek bar: with a 10 m
 * total, typing 2.5 on the keypad puts 2.5 in the field and the bar at 25. The controls are made
 * bare against a Material3 host, since the binder receives them directly and no layout holds them.
 */
package app.colors;

import static org.junit.Assert.assertEquals;

import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import np.com.softwel.swframe2d.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        AppCompatActivity activity = Fixtures.host(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar);
        MaterialSwitch unitSwitch = new MaterialSwitch(activity);
        SeekBar seekBar = new SeekBar(activity);
        TextInputEditText input = new TextInputEditText(activity);
        ImageButton calcButton = new ImageButton(activity);
        // 10.0 is the total length of which the seek bar shows a share.
        UiHelper.bindConversionControls(activity, 10.0, unitSwitch, seekBar, input,
                new TextInputLayout(activity), calcButton, "Distance (m)", "Distance");

        // The keys typed give 2.5.
        Fixtures.keypad(activity, calcButton, R.id.keypad2, R.id.keypadPoint, R.id.keypad5);

        assertEquals("2.5", String.valueOf(input.getText()));
        // 2.5 of 10 is a quarter, and the bar reads 25, so it counts hundredths of the length.
        assertEquals(25, seekBar.getProgress());
    }
}
