package np.com.softwel.swframe2d;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import np.com.softwel.swframe2d.model.Member;
import np.com.softwel.swframe2d.model.Project;
import np.com.softwel.swframe2d.model.ProjectStore;
import np.com.softwel.swframe2d.widgets.FreeBodyView;

/**
 * Shows the free body diagram of one member chosen from the current project's members.
 */
public class FbdActivity extends AppCompatActivity {
    ArrayAdapter<Member> memberAdapter;
    private Toolbar toolbar;
    private FreeBodyView bodyView;
    private Spinner memberSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbd);

        toolbar = (Toolbar) findViewById(R.id.action_toolbar);
        bodyView = (FreeBodyView) findViewById(R.id.view);

        memberSpinner = (Spinner) findViewById(R.id.spnMembers);

        // A project already held by ProjectHolder is reused. Only when none is held is one read
        // from storage, because the adapter below needs ProjectHolder.project to be set.
        if (ProjectHolder.project == null) {
            loadProject();
        }

        // The adapter wraps the project's members list itself. If that list is empty, the spinner
        // selects nothing and the view draws only its background.
        memberAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, ProjectHolder.project.members);

        toolbar.setTitle("Free Body Diagrams");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bodyView.setMember(memberAdapter.getItem(i));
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
        // Redrawing is enough here because onDraw refits the member to the new view size.
        bodyView.invalidate();
    }

    /**
     * Picks the project named in the "Project" preference if it is stored, otherwise the first
     * stored project, otherwise a new "Frame1" that is saved at once. The chosen name is written
     * back so the next load finds it.
     */
    void loadProject() {
        SharedPreferences prefs = ProjectHolder.getPreferences();
        String currentProj = prefs.getString("Project", "");
        ArrayList<String> list = ProjectStore.getProjectNames(this);

        if (list.size() > 0) {
            if (list.contains(currentProj)) {

                ProjectHolder.project = ProjectHolder.database.loadProject(currentProj);

            } else {
                ProjectHolder.project = ProjectHolder.database.loadProject((list.get(0)));
            }

        } else {
            ProjectHolder.project = new Project("Frame1");
            ProjectHolder.database.saveProject(ProjectHolder.project);
        }
        ProjectHolder.getPreferences().edit().putString("Project", ProjectHolder.project.name).commit();

    }


}
