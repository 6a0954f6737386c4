/*
 * Helpers shared by the Robolectric tests: tracked host activities, showing and rotating dialog
 * fragments, pressing dialog buttons and keypad keys, and resetting the static UiHelper.stash
 * model. Each helper that clicks or shows then calls idle, because dialogs and their callbacks are
 * posted to the main looper and would not have run yet. The stash helpers set UiHelper's
 * application context first and replace UiHelper.stash outright, so each test begins with a fresh
 * model. saved swaps in a scratch model only while it reads the file, then restores the live one.
 */
package app.colors;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.calc.dialog.AnglePickerDialog;
import app.structure.FrameMember;
import app.structure.Node;
import app.structure.ProjectStorage;
import app.structure.StructureModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the tests set up and do alike: the host activity, its dialogs, the keypad, the stash and its beam. */
public final class Fixtures {
    private Fixtures() {
    }

    /** A file Uri whose output stream the resolver hands out as a plain FileOutputStream (its own file streams need JVM module flags). */
    public static Uri writableUri(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        // The supplier runs on each open, and a new FileOutputStream truncates the file, so every
        // write starts from empty. The lambda cannot throw the checked exception, so it is wrapped
        // in UncheckedIOException.
        shadowOf(context.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** Runs what is posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An AppCompatActivity in the given theme, set up and tracked, so that Cleanup.closeAll ends it. */
    public static AppCompatActivity host(int theme) {
        // Tracking the controller is what lets Cleanup.closeAll end this activity after the test.
        ActivityController<AppCompatActivity> controller = Cleanup.track(Robolectric.buildActivity(AppCompatActivity.class));
        // The theme is set before setup because setup runs onCreate, which reads the theme; an
        // AppCompatActivity without an AppCompat-based theme fails there.
        controller.get().setTheme(theme);
        return controller.setup().get();
    }

    /** Shows the fragment in the activity and returns its dialog, shown. */
    public static AlertDialog show(AppCompatActivity activity, DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), null);
        idle();
        // requireDialog throws if the fragment has no dialog; the cast holds only for fragments
        // whose dialog is an AlertDialog.
        return (AlertDialog) fragment.requireDialog();
    }

    /** Recreates the activity, as a rotation does, and returns the dialog fragment it restored. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T rotate(ActivityController<? extends AppCompatActivity> controller) {
        // recreate destroys and rebuilds the activity as a configuration change does, so the
        // fragment manager restores its fragments into the new instance.
        controller.recreate();
        idle();
        // Index 0 holds only while the restored dialog fragment is the first fragment the new
        // activity holds.
        return (T) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    /** Clicks the dialog's positive button and runs what that posts. */
    public static void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void clickOk(DialogFragment fragment) {
        clickOk((AlertDialog) fragment.requireDialog());
    }

    /** Opens the keypad with the button, presses the keys and OK. */
    public static void keypad(AppCompatActivity activity, View button, int... keys) {
        button.performClick();
        idle();
        // The button shows the keypad as an AnglePickerDialog; it is looked up by the tag it was
        // shown under.
        AlertDialog pad = (AlertDialog) ((AnglePickerDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("")).requireDialog();
        // Keys are pressed in the given order, so keypad2, keypadPoint, keypad5 types 2.5.
        for (int key : keys) pad.findViewById(key).performClick();
        clickOk(pad);
    }

    /** A new, empty stash of the given name, with the application as UiHelper's context. */
    public static StructureModel stash(String name) {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        UiHelper.stash = new StructureModel();
        UiHelper.stash.setName(name);
        return UiHelper.stash;
    }

    /** The named frame project opened in a new stash, with the application as UiHelper's context. */
    public static StructureModel project(String name) {
        UiHelper.setAppContext(RuntimeEnvironment.getApplication());
        // The tag provider returns FRAME, the tag under which ProjectStorage reads and writes
        // frame projects.
        ScaleHolder.INSTANCE.setTagProvider(() -> "FRAME");
        UiHelper.stash = new StructureModel();
        ProjectStorage.loadProject(name);
        return UiHelper.getStash();
    }

    /** Nodes 1 at (0,0) and 2 at (4,0) in the stash, and frame member 1 of the section between them. */
    public static FrameMember beam(String sectionId) {
        StructureModel stash = UiHelper.getStash();
        stash.getNodes().add(new Node(1, 0.0, 0.0));
        stash.getNodes().add(new Node(2, 4.0, 0.0));
        FrameMember member = new FrameMember(1, 1, 2, sectionId);
        stash.getFrames().add(member);
        return member;
    }

    /** The project as saved under the stash's name, read while the stash stays. */
    public static StructureModel saved() {
        // The live model is held aside, because loadProject fills UiHelper.stash, and it is put
        // back before returning.
        StructureModel live = UiHelper.getStash();
        UiHelper.stash = new StructureModel();
        ProjectStorage.loadProject(live.getName());
        StructureModel saved = UiHelper.getStash();
        UiHelper.stash = live;
        return saved;
    }

    /** The message and the action of the last snackbar the code asked for. */
    public static final class Bar {
        /**
         * Each snackbar overwrites these fields, so they hold only the most recent one.
         */
        public String message;
        public Function1<? super View, Unit> action;
    }

    /** Catches the snackbars from now on, instead of showing them. */
    public static Bar catchSnackbars() {
        Bar bar = new Bar();
        // The label is ignored; the handler returns Unit.INSTANCE because it stands in for a
        // Kotlin function type.
        ScaleHolder.INSTANCE.setSnackbarHandler((message, label, action) -> {
            bar.message = message;
            bar.action = action;
            return Unit.INSTANCE;
        });
        return bar;
    }
}
