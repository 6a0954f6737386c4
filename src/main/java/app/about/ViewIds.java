/*
 * Republishes identifiers from the generated R.id class as public static int fields under
 * camel-case names, covering view ids, menu entries and ids whose R.id names start with action_.
 * Each field is copied from R.id once, when this class is first initialized. Because the fields
 * are not final, an assignment anywhere changes the value that every later reader sees. The class
 * declares no methods and, being abstract, cannot be instantiated directly.
 */
package app.about;

import np.com.softwel.swframe2d.R;

public abstract class ViewIds {

   /**
    * Fields for R.id names of the form action_<source>_to_<target> keep both parts in the
    * camel-case field name, so renaming such an R.id entry means updating both the reference and
    * the field name. These fields are interleaved with plain view ids throughout the class, and
    * declaration order has no effect on any value.
    */
   public static int actionOtherSectionsFragmentToSectionDialog = R.id.action_otherSectionsFragment_to_sectionDialog;

   /**
    * SectionsFragment sets its adapter through the listView field of its ConstraintListBinding,
    * not through this constant.
    */
   public static int listView = R.id.list_view;

   public static int actionOtherSectionsFragmentToSectionsFragment = R.id.action_otherSectionsFragment_to_sectionsFragment;

   public static int actionOtherSectionsFragmentToThemesDialog = R.id.action_otherSectionsFragment_to_themesDialog;

   public static int actionSvgEditFragmentToColorDialog = R.id.action_svgEditFragment_to_colorDialog;

   public static int actionSvgListFragmentToSvgEditFragment = R.id.action_svgListFragment_to_svgEditFragment;

   public static int actionThemesDialogToColorDialog = R.id.action_themesDialog_to_colorDialog;

   public static int actionThemesDialogToThemeDialog = R.id.action_themesDialog_to_themeDialog;

   public static int borderList = R.id.borderList;

   /**
    * calcFragment comes from R.id.calc_fragment, while some action names spell the same word as
    * calc_fragment and others as calcFragment. These are separate R.id entries, so both spellings
    * must be kept as they are.
    */
   public static int calcFragment = R.id.calc_fragment;

   /**
    * The cancel ids pair by suffix with the accept ids declared further down: cancelAddParam with
    * acceptAddParam, cancelCheck with acceptCheck and cancelDefineParam with acceptDefineParam.
    * The pairing is by name only, and each field holds its own R.id value.
    */
   public static int cancelAddParam = R.id.cancel_add_param;

   public static int cancelCheck = R.id.cancel_check;

   public static int cancelDefineParam = R.id.cancel_define_param;

   public static int checkCenter = R.id.check_center;

   public static int checkLowerRight = R.id.check_lower_right;

   public static int checkUpperLeft = R.id.check_upper_left;

   /**
    * eqcolor2 and eqcolor3 share digit suffixes with the etolerance2 and etolerance3 ids below.
    * The digits are copied from the R.id names, and nothing here computes with them.
    */
   public static int eqcolor2 = R.id.eqcolor2;

   public static int eqcolor3 = R.id.eqcolor3;

   public static int etolerance2left = R.id.etolerance2left;

   public static int etolerance2top = R.id.etolerance2top;

   public static int etolerance3left = R.id.etolerance3left;

   public static int etolerance3top = R.id.etolerance3top;

   /**
    * The eval ids carry a number and a left or top suffix taken verbatim from their R.id names.
    * Only 20, 30, 60 and 70 have both a left and a top field, so code that walks them cannot
    * assume every number comes in a pair.
    */
   public static int eval20left = R.id.eval20left;

   public static int eval20top = R.id.eval20top;

   public static int eval30left = R.id.eval30left;

   public static int eval30top = R.id.eval30top;

   public static int eval50top = R.id.eval50top;

   public static int acceptAddParam = R.id.accept_add_param;

   public static int eval55top = R.id.eval55top;

   public static int acceptCheck = R.id.accept_check;

   public static int eval60left = R.id.eval60left;

   public static int acceptDefineParam = R.id.accept_define_param;

   public static int eval60top = R.id.eval60top;

   public static int actionCalcFragmentToSectionDialog = R.id.action_calc_fragment_to_sectionDialog;

   public static int eval70left = R.id.eval70left;

   public static int actionCalcFragmentToThemeDialog = R.id.action_calc_fragment_to_themeDialog;

   public static int eval70top = R.id.eval70top;

   public static int actionCalcFragmentToThemesDialog = R.id.action_calc_fragment_to_themesDialog;

   public static int eval75top = R.id.eval75top;

   public static int actionOtherSectionsFragmentToCalcFragment = R.id.action_otherSectionsFragment_to_calcFragment;

   public static int eval80top = R.id.eval80top;

   public static int actionOtherSectionsFragmentToColorDialog = R.id.action_otherSectionsFragment_to_colorDialog;

   public static int eval85top = R.id.eval85top;

   public static int actionOtherSectionsFragmentToSvgListFragment = R.id.action_otherSectionsFragment_to_svgListFragment;

   public static int eval90top = R.id.eval90top;

   public static int actionOtherSectionsFragmentToThemeDialog = R.id.action_otherSectionsFragment_to_themeDialog;

   public static int eval95top = R.id.eval95top;

   public static int actionSectionDialogToFormEdit2 = R.id.action_sectionDialog_to_formEdit2;

   /**
    * SectionsFragment registers its add handler on a binding field named imageButton1 and its
    * sidebar-close handler on imageButton2. These constants carry the same names but are not read
    * there.
    */
   public static int imageButton1 = R.id.image_button1;

   public static int actionSectionsFragmentToCalcFragment = R.id.action_sectionsFragment_to_calcFragment;

   public static int imageButton2 = R.id.image_button2;

   public static int actionSectionsFragmentToSectionDialog = R.id.action_sectionsFragment_to_sectionDialog;

   public static int input1 = R.id.input1;

   public static int actionSectionsFragmentToSvgListFragment = R.id.action_sectionsFragment_to_svgListFragment;

   public static int input2 = R.id.input2;

   public static int actionSectionsFragmentToThemesDialog = R.id.action_sectionsFragment_to_themesDialog;

   public static int input3 = R.id.input3;

   public static int actionSectionsFragmentToViewpagerFragment2 = R.id.action_sectionsFragment_to_viewpagerFragment2;

   public static int input4 = R.id.input4;

   public static int actionThemesDialogToFormEdit2 = R.id.action_themesDialog_to_formEdit2;

   public static int input5 = R.id.input5;

   public static int actionViewpagerFragment2Self = R.id.action_viewpagerFragment2_self;

   public static int linearLayout = R.id.linearLayout;

   public static int actionViewpagerFragment2ToCalcFragment = R.id.action_viewpagerFragment2_to_calcFragment;

   /**
    * The magnet and marker ids keep the numeric suffixes of their R.id names; the numbers are
    * labels, not indexes into any array here.
    */
   public static int magnet1 = R.id.magnet1;

   public static int actionViewpagerFragment2ToSectionDialog = R.id.action_viewpagerFragment2_to_sectionDialog;

   public static int magnet3 = R.id.magnet3;

   public static int actionViewpagerFragment2ToSectionsFragment = R.id.action_viewpagerFragment2_to_sectionsFragment;

   public static int marker0 = R.id.marker0;

   public static int actionViewpagerFragment2ToSvgListFragment = R.id.action_viewpagerFragment2_to_svgListFragment;

   public static int marker1 = R.id.marker1;

   public static int addParam = R.id.add_param;

   public static int marker2 = R.id.marker2;

   public static int appendParam = R.id.append_param;

   public static int marker3 = R.id.marker3;

   public static int btn1 = R.id.btn1;

   public static int marker5 = R.id.marker5;

   public static int btn2 = R.id.btn2;

   public static int menu = R.id.menu;


    /**
     * Several add ids have nav-prefixed twins further down, for example navAddNode for addNode.
     * addNodeLoad, addDistributedLoad, addSupportDisplacement, addRotationLockSupport and
     * deleteSupport have no such twin. Each is its own R.id entry, so code that matches on addNode
     * will not match navAddNode.
     */
    public static int about = R.id.about;

    public static int addDistributedLoad = R.id.addDistributedLoad;

    public static int addFixedSupport = R.id.addFixedSupport;

    public static int addFrameElement = R.id.addFrameElement;

    public static int addHingeSupport = R.id.addHingeSupport;

    public static int addInternalHinge = R.id.addInternalHinge;

    public static int addMomentLoad = R.id.addMomentLoad;

    public static int addNode = R.id.addNode;

    public static int addNodeLoad = R.id.addNodeLoad;

    public static int addPointLoad = R.id.addPointLoad;

    public static int addRollerSupport = R.id.addRollerSupport;

    public static int addRotationLockSupport = R.id.addRotationLockSupport;

    public static int addSupportDisplacement = R.id.addSupportDisplacement;

    public static int addTrussElement = R.id.addTrussElement;

    /**
     * analyze pairs with navAnalyze, about with navAbout, report with navReport, sections with
     * navSections and zoomFit with navZoomFit. Each pair is two distinct R.id entries.
     */
    public static int analyze = R.id.analyze;

    public static int buttonFrame = R.id.buttonFrame;

    public static int contentFrame = R.id.contentFrame;

    public static int controlPanel = R.id.controlPanel;

    public static int deleteSupport = R.id.deleteSupport;

    /**
     * The seven diagram ids, from diagramAxial to diagramSlope, match one to one with the seven
     * navDiagram ids below. diagramNone is one of the seven, so a handler covering every diagram
     * choice needs a case for it too.
     */
    public static int diagramAxial = R.id.diagramAxial;

    public static int diagramDeflection = R.id.diagramDeflection;

    public static int diagramDeflectionScaled = R.id.diagramDeflectionScaled;

    public static int diagramMoment = R.id.diagramMoment;

    public static int diagramNone = R.id.diagramNone;

    public static int diagramShear = R.id.diagramShear;

    public static int diagramSlope = R.id.diagramSlope;

    /**
     * The ordinal text, button and image ids (firstText to seventhText, firstButton to
     * fourthButton, firstImage to thirdImage) are spread alphabetically through the list.
     * AboutDialogFragment writes to binding fields named firstText and secondText, which belong to
     * InfoCardBinding, not to these constants.
     */
    public static int fifthText = R.id.fifthText;

    public static int firstButton = R.id.firstButton;

    public static int firstImage = R.id.firstImage;

    public static int firstText = R.id.firstText;

    public static int fourthButton = R.id.fourthButton;

    public static int fourthText = R.id.fourthText;

    public static int fragmentContainer = R.id.fragmentContainer;

    public static int freeBody = R.id.freeBody;

    public static int freeBodyToolbar = R.id.freeBodyToolbar;

    public static int freeBodyView = R.id.freeBodyView;

    public static int headerTitle = R.id.headerTitle;

    public static int mainContainer = R.id.mainContainer;

    /**
     * The nav-prefixed ids also include entries with no plain counterpart in this class:
     * navImport, navNewFrame, navProjects, navSaveAs, navSettings and navShare.
     */
    public static int navAbout = R.id.navAbout;

    public static int navAddFixedSupport = R.id.navAddFixedSupport;

    public static int navAddFrameElement = R.id.navAddFrameElement;

    public static int navAddHingeSupport = R.id.navAddHingeSupport;

    public static int navAddInternalHinge = R.id.navAddInternalHinge;

    public static int navAddMomentLoad = R.id.navAddMomentLoad;

    public static int navAddNode = R.id.navAddNode;

    public static int navAddPointLoad = R.id.navAddPointLoad;

    public static int navAddRollerSupport = R.id.navAddRollerSupport;

    public static int navAddTrussElement = R.id.navAddTrussElement;

    public static int navAnalyze = R.id.navAnalyze;

    public static int navDiagramAxial = R.id.navDiagramAxial;

    public static int navDiagramDeflection = R.id.navDiagramDeflection;

    public static int navDiagramDeflectionScaled = R.id.navDiagramDeflectionScaled;

    public static int navDiagramMoment = R.id.navDiagramMoment;

    public static int navDiagramNone = R.id.navDiagramNone;

    public static int navDiagramShear = R.id.navDiagramShear;

    public static int navDiagramSlope = R.id.navDiagramSlope;

    public static int navImport = R.id.navImport;

    public static int navNewFrame = R.id.navNewFrame;

    public static int navProjects = R.id.navProjects;

    public static int navReport = R.id.navReport;

    public static int navSaveAs = R.id.navSaveAs;

    public static int navSections = R.id.navSections;

    public static int navSettings = R.id.navSettings;

    public static int navShare = R.id.navShare;

    public static int navZoomFit = R.id.navZoomFit;

    public static int navigationView = R.id.navigationView;

    public static int report = R.id.report;

    public static int secondButton = R.id.secondButton;

    public static int secondImage = R.id.secondImage;

    public static int secondText = R.id.secondText;

    public static int sections = R.id.sections;

    public static int seventhText = R.id.seventhText;

    public static int sixthText = R.id.sixthText;

    public static int spinner = R.id.spinner;

    public static int thirdButton = R.id.thirdButton;

    public static int thirdImage = R.id.thirdImage;

    public static int thirdText = R.id.thirdText;

    public static int toolbar = R.id.toolbar;

    public static int viewControl = R.id.viewControl;

    public static int zoomFit = R.id.zoomFit;
}
