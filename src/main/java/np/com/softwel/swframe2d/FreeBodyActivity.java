/*
 * Sets up a screen with a toolbar, a member spinner and a FreeBodyView; picking a member in the
 * spinner hands it to the view to draw. The spinner's items come straight from the stash's list of
 * frames, and the back arrow closes the screen.
 */
package np.com.softwel.swframe2d;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import app.binding2.ToolbarFreeBodyBinding;
import app.colors.UiHelper;
import app.structure.FrameMember;
import np.com.avinab.fea.ui.FreeBodyView;

/**
 * Shows the free body diagram of one member chosen from the current project's members.
 */
public class FreeBodyActivity extends AppCompatActivity {
    ArrayAdapter<FrameMember> memberAdapter;
    private Toolbar toolbar;
    private FreeBodyView bodyView;
    private Spinner memberSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarFreeBodyBinding binding = ToolbarFreeBodyBinding.inflate(getLayoutInflater());
        // The layout comes from a view binding, so the toolbar, view and spinner are read from it
        // rather than looked up by id.
        setContentView(binding.getRoot());

        toolbar = binding.toolbar;
        bodyView = binding.freeBodyView;

        memberSpinner = binding.spinner;

        // The adapter wraps the project's members list itself. If that list is empty, the spinner
        // selects nothing and the view draws only its background.
        memberAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, UiHelper.getStash().getFrames());

        toolbar.setTitle("Free Body Diagrams");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The navigation arrow only finishes the activity; no result goes back to the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        // The listener is set before the adapter so that the spinner's initial selection of the
        // first item also reaches bodyView. A member is then shown without a tap.
        memberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // getItem reads the frames list at the chosen position, so the view gets whatever
                // member is at that index now.
                bodyView.setMember(memberAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        memberSpinner.setAdapter(memberAdapter);


    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Redrawing is enough here because onSizeChanged refits the member to the new view size.
        bodyView.invalidate();
    }

}
