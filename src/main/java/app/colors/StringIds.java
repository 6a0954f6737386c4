package app.colors;

/**
 * Mutable static ints, read at run time rather than inlined, because none is final.
 */
public abstract class StringIds {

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
     * From F onward, upper-case entries have no 0 variant. Lower-case letters all have one.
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

    /**
     * ProgressBinder divides by this field in absolute mode, so changing it changes the seek-bar
     * progress it computes.
     */
    public static int textUpperX = 2131820725;

    public static int textUpperY = 2131820728;

    public static int textUpperZ = 2131820772;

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

}
