/*
 * String IDs kept as public static ints on an abstract class and read as StringIds.name with no
 * instance. The first block holds fixed literals named by letter case and letter. The second
 * copies IDs from the generated R.string class, each field being the camelCase form of its
 * resource name. None is final, so a reassignment anywhere changes what every later reader sees.
 */
package app.colors;

import np.com.softwel.swframe2d.R;

public abstract class StringIds {

    /**
     * Upper-case letters A to E each pair a plain field with a 0-suffixed one that holds a
     * different literal.
     */
    public static int textUpperA = 2131820646;

    public static int textUpperA0 = 2131820910;

    public static int textUpperB = 2131820647;

    public static int textUpperB0 = 2131820922;

    public static int textUpperC = 2131820649;

    public static int textUpperC0 = 2131820926;

    public static int textUpperD = 2131820650;

    public static int textUpperD0 = 2131820929;

    public static int textUpperE = 2131820651;

    public static int textUpperE0 = 2131820931;

    /**
     * From F to Z each upper-case letter has a single field, with no 0-suffixed partner.
     */
    public static int textUpperF = 2131820654;

    public static int textUpperG = 2131820656;

    public static int textUpperH = 2131820657;

    public static int textUpperI = 2131820658;

    public static int textUpperJ = 2131820659;

    public static int textUpperK = 2131820660;

    public static int textUpperL = 2131820661;

    public static int textUpperM = 2131820663;

    public static int textUpperN = 2131820664;

    public static int textUpperO = 2131820665;

    public static int textUpperP = 2131820666;

    public static int textUpperQ = 2131820667;

    public static int textUpperR = 2131820668;

    public static int textUpperS = 2131820671;

    public static int textUpperT = 2131820684;

    public static int textUpperU = 2131820695;

    public static int textUpperV = 2131820696;

    public static int textUpperW = 2131820697;

    public static int textUpperX = 2131820725;

    public static int textUpperY = 2131820728;

    public static int textUpperZ = 2131820772;

    /**
     * Every lower-case letter from A to Z has a plain field and a 0-suffixed partner, 52 fields in
     * all.
     */
    public static int textLowerA = 2131820577;

    public static int textLowerA0 = 2131820774;

    public static int textLowerB = 2131820578;

    public static int textLowerB0 = 2131820775;

    public static int textLowerC = 2131820579;

    public static int textLowerC0 = 2131820776;

    public static int textLowerD = 2131820582;

    public static int textLowerD0 = 2131820851;

    public static int textLowerE = 2131820584;

    public static int textLowerE0 = 2131820853;

    public static int textLowerF = 2131820585;

    public static int textLowerF0 = 2131820854;

    public static int textLowerG = 2131820586;

    public static int textLowerG0 = 2131820855;

    public static int textLowerH = 2131820587;

    public static int textLowerH0 = 2131820856;

    public static int textLowerI = 2131820588;

    public static int textLowerI0 = 2131820857;

    public static int textLowerJ = 2131820589;

    public static int textLowerJ0 = 2131820858;

    public static int textLowerK = 2131820590;

    public static int textLowerK0 = 2131820859;

    public static int textLowerL = 2131820592;

    public static int textLowerL0 = 2131820860;

    public static int textLowerM = 2131820593;

    public static int textLowerM0 = 2131820868;

    public static int textLowerN = 2131820616;

    public static int textLowerN0 = 2131820869;

    public static int textLowerO = 2131820622;

    public static int textLowerO0 = 2131820870;

    public static int textLowerP = 2131820627;

    public static int textLowerP0 = 2131820871;

    public static int textLowerQ = 2131820629;

    public static int textLowerQ0 = 2131820873;

    public static int textLowerR = 2131820630;

    public static int textLowerR0 = 2131820877;

    public static int textLowerS = 2131820635;

    public static int textLowerS0 = 2131820882;

    public static int textLowerT = 2131820636;

    public static int textLowerT0 = 2131820888;

    public static int textLowerU = 2131820637;

    public static int textLowerU0 = 2131820890;

    public static int textLowerV = 2131820639;

    public static int textLowerV0 = 2131820892;

    public static int textLowerW = 2131820641;

    public static int textLowerW0 = 2131820900;

    public static int textLowerX = 2131820643;

    public static int textLowerX0 = 2131820906;

    public static int textLowerY = 2131820644;

    public static int textLowerY0 = 2131820908;

    public static int textLowerZ = 2131820645;

    public static int textLowerZ0 = 2131820909;


    /**
     * Values from here on come from R.string at build time, so they follow resource edits on
     * rebuild while the literals above stay fixed; deleting or renaming a resource stops its line
     * compiling.
     */
    public static int add = R.string.add;

    public static int addDistributedLoad = R.string.add_distributed_load;

    public static int addLoadTitle = R.string.add_load_title;

    public static int addNode = R.string.add_node;

    public static int addSectionTitle = R.string.add_section_title;

    public static int angleDialogTitle = R.string.angle_dialog_title;

    /**
     * buttonAdd, buttonCancel and buttonSave point at button_* resources that are separate from
     * add, cancel and ok, so editing one string does not change its look-alike.
     */
    public static int buttonAdd = R.string.button_add;

    public static int buttonCancel = R.string.button_cancel;

    public static int buttonSave = R.string.button_save;

    public static int cancel = R.string.cancel;

    public static int confirm = R.string.confirm;

    public static int deleteSectionMessage = R.string.delete_section_message;

    public static int deleteSectionTitle = R.string.delete_section_title;

    public static int displacementX = R.string.displacement_x;

    public static int displacementY = R.string.displacement_y;

    public static int distanceDialogTitle = R.string.distance_dialog_title;

    public static int distanceHint = R.string.distance_hint;

    public static int distanceLabel = R.string.distance_label;

    public static int editDistributedLoad = R.string.edit_distributed_load;

    public static int editLoadTitle = R.string.edit_load_title;

    public static int editNode = R.string.edit_node;

    public static int editSectionTitle = R.string.edit_section_title;

    public static int elementDeleted = R.string.element_deleted;

    public static int elementLabel = R.string.element_label;

    public static int elementRestored = R.string.element_restored;

    public static int endDistance = R.string.end_distance;

    /**
     * The three error_name_* entries are distinct resources, each keyed by its own snake_case
     * name: empty, exists and reserved.
     */
    public static int errorNameEmpty = R.string.error_name_empty;

    public static int errorNameExists = R.string.error_name_exists;

    public static int errorNameReserved = R.string.error_name_reserved;

    public static int exitPrompt = R.string.exit_prompt;

    /**
     * Hinge, load, moment and support entries each come as added, changed and removed resources.
     * Members have added and removed, and node and point loads use updated in place of changed.
     */
    public static int hingeAdded = R.string.hinge_added;

    public static int hingeChanged = R.string.hinge_changed;

    public static int hingeRemoved = R.string.hinge_removed;

    /**
     * Each hint* field maps to the hint_* resource built from the same words, e.g.
     * hintMomentOfInertia to hint_moment_of_inertia.
     */
    public static int hintArea = R.string.hint_area;

    public static int hintDepth = R.string.hint_depth;

    public static int hintDiameter = R.string.hint_diameter;

    public static int hintElasticModulus = R.string.hint_elastic_modulus;

    public static int hintMomentOfInertia = R.string.hint_moment_of_inertia;

    public static int hintUnitWeight = R.string.hint_unit_weight;

    public static int hintWidth = R.string.hint_width;

    public static int loadAdded = R.string.load_added;

    public static int loadChanged = R.string.load_changed;

    public static int loadHint = R.string.load_hint;

    public static int loadRemoved = R.string.load_removed;

    public static int memberAdded = R.string.member_added;

    public static int memberName = R.string.member_name;

    public static int memberRemoved = R.string.member_removed;

    public static int memberText = R.string.member_text;

    public static int memberTitle = R.string.member_title;

    public static int momentAdded = R.string.moment_added;

    public static int momentChanged = R.string.moment_changed;

    public static int momentRemoved = R.string.moment_removed;

    /**
     * negativeLabel and positiveLabel are two separate keys, negative_label and positive_label.
     */
    public static int negativeLabel = R.string.negative_label;

    /**
     * Node entries span five separate resources: node_added, node_deleted, node_moved,
     * node_removed and node_restored. Deleted and removed are different keys and can hold
     * different text.
     */
    public static int nodeAdded = R.string.node_added;

    public static int nodeDeleted = R.string.node_deleted;

    public static int nodeLoadAdded = R.string.node_load_added;

    public static int nodeLoadRemoved = R.string.node_load_removed;

    public static int nodeLoadTitle = R.string.node_load_title;

    public static int nodeLoadUpdated = R.string.node_load_updated;

    public static int nodeMoved = R.string.node_moved;

    public static int nodeRemoved = R.string.node_removed;

    public static int nodeRestored = R.string.node_restored;

    public static int nodeText = R.string.node_text;

    public static int ok = R.string.ok;

    public static int pointLoadAdded = R.string.point_load_added;

    public static int pointLoadRemoved = R.string.point_load_removed;

    public static int pointLoadTitle = R.string.point_load_title;

    public static int pointLoadUpdated = R.string.point_load_updated;

    public static int positiveLabel = R.string.positive_label;

    /**
     * relativeDistanceHint and distanceHint are distinct keys, relative_distance_hint and
     * distance_hint.
     */
    public static int relativeDistanceHint = R.string.relative_distance_hint;

    public static int sectionChanged = R.string.section_changed;

    /**
     * The three section_type_* strings are separate from the R.array.section_types ID in ArrayIds,
     * and this class does not link them.
     */
    public static int sectionTypeCircle = R.string.section_type_circle;

    public static int sectionTypeCustom = R.string.section_type_custom;

    public static int sectionTypeRect = R.string.section_type_rect;

    public static int startDistance = R.string.start_distance;

    /**
     * Each status* field maps to the status_* resource built from the same words, e.g.
     * statusAddSupportDisplacement to status_add_support_displacement. statusDeleteSupport is the
     * one status entry that does not start with statusAdd.
     */
    public static int statusAddDistributedLoad = R.string.status_add_distributed_load;

    public static int statusAddElement = R.string.status_add_element;

    public static int statusAddInternalHinge = R.string.status_add_internal_hinge;

    public static int statusAddMomentLoad = R.string.status_add_moment_load;

    public static int statusAddNode = R.string.status_add_node;

    public static int statusAddNodeLoad = R.string.status_add_node_load;

    public static int statusAddPointLoad = R.string.status_add_point_load;

    public static int statusAddSupport = R.string.status_add_support;

    public static int statusAddSupportDisplacement = R.string.status_add_support_displacement;

    public static int statusDeleteSupport = R.string.status_delete_support;

    public static int supportAdded = R.string.support_added;

    public static int supportChanged = R.string.support_changed;

    public static int supportDisplacement = R.string.support_displacement;

    public static int supportRemoved = R.string.support_removed;

    public static int versionFormat = R.string.version_format;
}
