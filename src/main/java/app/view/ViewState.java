/*
 * Lists the tap modes a selection listener switches on. ElementSelectionHandler returns false for
 * the states it has no branch for, such as SELECTED, LONG_SELECTED and ADD_CST_ELEMENT.
 */
package app.view;

/**
 * What a tap on the canvas does: NONE selects, each ADD_ and DELETE_ state edits the model.
 */
public enum ViewState {
    NONE,
    SELECTED,
    ADD_NODE,
    ADD_FRAME_ELEMENT,
    ADD_TRUSS_ELEMENT,
    ADD_CST_ELEMENT,
    LONG_SELECTED,
    ADD_FIXED_SUPPORT,
    ADD_HINGE_SUPPORT,
    ADD_ROLLER_SUPPORT,
    ADD_ROTATION_LOCK_SUPPORT,
    ADD_INTERNAL_HINGE,
    ADD_NODE_LOAD,
    ADD_POINT_LOAD,
    ADD_MOMENT_LOAD,
    ADD_DISTRIBUTED_LOAD,
    ADD_SUPPORT_DISPLACEMENT,
    DELETE_SUPPORT
}
