/*
 * View IDs kept as public static ints on an abstract class, in two blocks. The first holds fixed
 * literals named by letter case, letter and an optional 0 or 1 suffix. The second takes values
 * from the generated R.id class, whose names are already camelCase, so each field there shares its
 * ID's name. None is final, so code elsewhere can reassign a field and every later reader sees the
 * change.
 */
package app.colors;

import np.com.softwel.swframe2d.R;

public abstract class ViewIds {

    /**
     * Upper-case letters A to Q each have three fields: plain, 0-suffixed and 1-suffixed.
     */
    public static int viewUpperA  = 2131296427;
    public static int viewUpperA0 = 2131296648;
    public static int viewUpperA1 = 2131297015;

    public static int viewUpperB  = 2131296428;
    public static int viewUpperB0  = 2131296661;
    public static int viewUpperB1 = 2131297016;

    public static int viewUpperC  = 2131296429;
    public static int viewUpperC0 = 2131296664;
    public static int viewUpperC1 = 2131297017;

    public static int viewUpperD  = 2131296430;
    public static int viewUpperD0  = 2131296822;
    public static int viewUpperD1 = 2131297018;

    public static int viewUpperE  = 2131296431;
    public static int viewUpperE0  = 2131296859;
    public static int viewUpperE1 = 2131297019;

    public static int viewUpperF  = 2131296432;
    public static int viewUpperF0  = 2131296860;
    public static int viewUpperF1 = 2131297020;

    public static int viewUpperG  = 2131296433;
    public static int viewUpperG0  = 2131296861;
    public static int viewUpperG1 = 2131297021;

    public static int viewUpperH  = 2131296434;
    public static int viewUpperH0  = 2131296862;
    public static int viewUpperH1 = 2131297022;

    public static int viewUpperI  = 2131296435;
    public static int viewUpperI0  = 2131296893;
    public static int viewUpperI1 = 2131297023;

    public static int viewUpperJ  = 2131296436;
    public static int viewUpperJ0  = 2131296915;
    public static int viewUpperJ1 = 2131297024;

    public static int viewUpperK  = 2131296437;
    public static int viewUpperK0  = 2131296916;
    public static int viewUpperK1 = 2131297025;

    public static int viewUpperL  = 2131296438;
    public static int viewUpperL0  = 2131296917;
    public static int viewUpperL1 = 2131297026;

    public static int viewUpperM  = 2131296439;
    public static int viewUpperM0  = 2131296920;
    public static int viewUpperM1 = 2131297027;

    public static int viewUpperN  = 2131296440;
    public static int viewUpperN0  = 2131296941;
    public static int viewUpperN1 = 2131297028;

    public static int viewUpperO  = 2131296441;
    public static int viewUpperO0  = 2131296942;
    public static int viewUpperO1 = 2131297029;

    public static int viewUpperP  = 2131296442;
    public static int viewUpperP0  = 2131296943;
    public static int viewUpperP1 = 2131297030;

    public static int viewUpperQ  = 2131296443;
    public static int viewUpperQ0  = 2131296944;
    public static int viewUpperQ1 = 2131297032;

    /**
     * From R to Z, upper-case letters have a plain and a 0-suffixed field but no 1-suffixed one.
     */
    public static int viewUpperR  = 2131296444;
    public static int viewUpperR0  = 2131296945;

    public static int viewUpperS  = 2131296445;
    public static int viewUpperS0  = 2131296947;

    public static int viewUpperT  = 2131296446;
    public static int viewUpperT0  = 2131296948;

    public static int viewUpperU  = 2131296447;
    public static int viewUpperU0  = 2131296949;

    public static int viewUpperV  = 2131296448;
    public static int viewUpperV0  = 2131296954;

    public static int viewUpperW  = 2131296449;
    public static int viewUpperW0  = 2131296955;

    public static int viewUpperX  = 2131296450;
    public static int viewUpperX0  = 2131296956;

    public static int viewUpperY  = 2131296451;
    public static int viewUpperY0  = 2131296957;

    public static int viewUpperZ  = 2131296452;
    public static int viewUpperZ0  = 2131296988;

    /**
     * Every lower-case letter from A to Z has plain, 0 and 1 fields, 78 in all.
     */
    public static int viewLowerA  = 2131296340;
    public static int viewLowerA0  = 2131296453;
    public static int viewLowerA1  = 2131296989;

    public static int viewLowerB  = 2131296341;
    public static int viewLowerB0  = 2131296454;
    public static int viewLowerB1  = 2131296990;

    public static int viewLowerC  = 2131296342;
    public static int viewLowerC0  = 2131296455;
    public static int viewLowerC1  = 2131296991;

    public static int viewLowerD  = 2131296353;
    public static int viewLowerD0  = 2131296456;
    public static int viewLowerD1  = 2131296992;

    public static int viewLowerE  = 2131296354;
    public static int viewLowerE0  = 2131296457;
    public static int viewLowerE1  = 2131296993;

    public static int viewLowerF  = 2131296355;
    public static int viewLowerF0  = 2131296458;
    public static int viewLowerF1  = 2131296994;

    public static int viewLowerG  = 2131296356;
    public static int viewLowerG0  = 2131296459;
    public static int viewLowerG1  = 2131296995;

    public static int viewLowerH  = 2131296357;
    public static int viewLowerH0  = 2131296460;
    public static int viewLowerH1  = 2131296996;

    public static int viewLowerI  = 2131296409;
    public static int viewLowerI0  = 2131296461;
    public static int viewLowerI1  = 2131296997;

    public static int viewLowerJ  = 2131296410;
    public static int viewLowerJ0  = 2131296462;
    public static int viewLowerJ1  = 2131296998;

    public static int viewLowerK  = 2131296411;
    public static int viewLowerK0  = 2131296463;
    public static int viewLowerK1  = 2131296999;

    public static int viewLowerL  = 2131296412;
    public static int viewLowerL0  = 2131296464;
    public static int viewLowerL1  = 2131297000;

    public static int viewLowerM  = 2131296413;
    public static int viewLowerM0  = 2131296465;
    public static int viewLowerM1  = 2131297001;

    public static int viewLowerN  = 2131296414;
    public static int viewLowerN0  = 2131296466;
    public static int viewLowerN1  = 2131297002;

    public static int viewLowerO  = 2131296415;
    public static int viewLowerO0  = 2131296488;
    public static int viewLowerO1  = 2131297003;

    public static int viewLowerP  = 2131296416;
    public static int viewLowerP0  = 2131296489;
    public static int viewLowerP1  = 2131297004;

    public static int viewLowerQ  = 2131296417;
    public static int viewLowerQ0  = 2131296595;
    public static int viewLowerQ1  = 2131297005;

    public static int viewLowerR  = 2131296418;
    public static int viewLowerR0  = 2131296630;
    public static int viewLowerR1  = 2131297006;

    public static int viewLowerS  = 2131296419;
    public static int viewLowerS0  = 2131296631;
    public static int viewLowerS1  = 2131297007;

    public static int viewLowerT  = 2131296420;
    public static int viewLowerT0  = 2131296638;
    public static int viewLowerT1  = 2131297008;

    public static int viewLowerU  = 2131296421;
    public static int viewLowerU0  = 2131296641;
    public static int viewLowerU1  = 2131297009;

    public static int viewLowerV  = 2131296422;
    public static int viewLowerV0  = 2131296642;
    public static int viewLowerV1  = 2131297010;

    public static int viewLowerW  = 2131296423;
    public static int viewLowerW0  = 2131296643;
    public static int viewLowerW1  = 2131297011;

    public static int viewLowerX  = 2131296424;
    public static int viewLowerX0  = 2131296645;
    public static int viewLowerX1  = 2131297012;

    public static int viewLowerY  = 2131296425;
    public static int viewLowerY0  = 2131296646;
    public static int viewLowerY1  = 2131297013;

    public static int viewLowerZ  = 2131296426;
    public static int viewLowerZ0  = 2131296647;
    public static int viewLowerZ1  = 2131297014;

    /**
     * From here on, each value is the ID the build assigns to a view declared with that
     * android:id, the kind of value findViewById takes. Removing the id from every layout stops
     * the line compiling.
     */
    public static int addButton = R.id.addButton;

    public static int backButton = R.id.backButton;

    public static int bluetoothSwitch = R.id.bluetoothSwitch;

    public static int brightnessSeekBar = R.id.brightnessSeekBar;

    /**
     * btnCalc, btnCalcX and btnCalcY are three distinct IDs; the X and Y suffixes are part of the
     * names.
     */
    public static int btnCalc = R.id.btnCalc;

    public static int btnCalcX = R.id.btnCalcX;

    public static int btnCalcY = R.id.btnCalcY;

    /**
     * btnDeleteSection and btnEditSection are separate from tableSection and txtSectionName
     * further down.
     */
    public static int btnDeleteSection = R.id.btnDeleteSection;

    public static int btnEditSection = R.id.btnEditSection;

    public static int captionText = R.id.captionText;

    public static int circularSeekBar = R.id.circularSeekBar;

    /**
     * Most *Input IDs have a *Layout partner with the same prefix: confirm, description, email,
     * extra, main, name and password. txtDist and txtInput pair with txtDistLayout and
     * txtInputLayout.
     */
    public static int confirmInput = R.id.confirmInput;

    public static int confirmLayout = R.id.confirmLayout;

    public static int descriptionInput = R.id.descriptionInput;

    public static int descriptionLayout = R.id.descriptionLayout;

    public static int emailInput = R.id.emailInput;

    public static int emailLayout = R.id.emailLayout;

    public static int emptyText = R.id.emptyText;

    public static int extraInput = R.id.extraInput;

    public static int extraLayout = R.id.extraLayout;

    /**
     * firstCheckBox and secondCheckBox are two separate IDs.
     */
    public static int firstCheckBox = R.id.firstCheckBox;

    public static int footerText = R.id.footerText;

    public static int forwardButton = R.id.forwardButton;

    public static int headingText = R.id.headingText;

    public static int hintText = R.id.hintText;

    public static int homeButton = R.id.homeButton;

    public static int lblElement = R.id.lblElement;

    public static int lblMessage = R.id.lblMessage;

    public static int mainInput = R.id.mainInput;

    public static int mainLayout = R.id.mainLayout;

    public static int menuButton = R.id.menuButton;

    public static int moreButton = R.id.moreButton;

    public static int nameInput = R.id.nameInput;

    public static int nameLayout = R.id.nameLayout;

    public static int nextButton = R.id.nextButton;

    public static int noteText = R.id.noteText;

    public static int passwordInput = R.id.passwordInput;

    public static int passwordLayout = R.id.passwordLayout;

    public static int previousButton = R.id.previousButton;

    public static int projectList = R.id.projectList;

    public static int refreshButton = R.id.refreshButton;

    public static int secondCheckBox = R.id.secondCheckBox;

    /**
     * seekAngle and seekbar are distinct IDs. seekbar is all lower case and must be written that
     * way, while the other seek bars here end in SeekBar.
     */
    public static int seekAngle = R.id.seekAngle;

    public static int seekbar = R.id.seekbar;

    public static int statusText = R.id.statusText;

    public static int stopButton = R.id.stopButton;

    public static int subtitleText = R.id.subtitleText;

    public static int summaryText = R.id.summaryText;

    public static int syncSwitch = R.id.syncSwitch;

    public static int tableSection = R.id.tableSection;

    /**
     * titleInput has no titleLayout partner, and titleText is a separate ID from it.
     */
    public static int titleInput = R.id.titleInput;

    public static int titleText = R.id.titleText;

    /**
     * Of the txt* IDs, txtAngle, txtSectionName, txtX and txtY have no *Layout partner.
     */
    public static int txtAngle = R.id.txtAngle;

    public static int txtDist = R.id.txtDist;

    public static int txtDistLayout = R.id.txtDistLayout;

    public static int txtInput = R.id.txtInput;

    public static int txtInputLayout = R.id.txtInputLayout;

    public static int txtSectionName = R.id.txtSectionName;

    public static int txtX = R.id.txtX;

    public static int txtY = R.id.txtY;

    /**
     * unitSwitch is one of four *Switch IDs in this block, with bluetoothSwitch, syncSwitch and
     * wifiSwitch.
     */
    public static int unitSwitch = R.id.unitSwitch;

    public static int valueText = R.id.valueText;

    public static int volumeSeekBar = R.id.volumeSeekBar;

    public static int wifiSwitch = R.id.wifiSwitch;
}
