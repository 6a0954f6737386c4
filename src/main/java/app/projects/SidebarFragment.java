/*
 * Base class for sidebar panels. onAttach casts the host activity to SidebarCloseListener and
 * keeps it, so subclasses can ask the activity to close or open the sidebar.
 */
package app.projects;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class SidebarFragment extends Fragment {
    protected SidebarCloseListener sidebarListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try {
            this.sidebarListener = (SidebarCloseListener) getActivity();
        } catch (ClassCastException e) {
            // A host activity that does not implement the interface fails attachment here with a
            // rethrown ClassCastException naming the activity.
            throw new ClassCastException(getActivity().toString() + " must implement ISidebarCloseListener");
        }
    }

    public interface SidebarCloseListener {
        void onSidebarClose();

        void openSidebar();
    }
}
