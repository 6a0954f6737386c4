package app.savedstate;

/**
 * The key is not final, so it is read at run time rather than inlined.
 */
public abstract class SavedStateTagIds {

    /**
     * View tag key under which the saved-state owner is stored.
     */
    static public int savedStateTagId = androidx.savedstate.R.id.view_tree_saved_state_registry_owner;
}
