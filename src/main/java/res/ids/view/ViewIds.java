package res.ids.view;

/**
 * Holds three view ids as public, non-final static ints that any code can reassign.
 */
public abstract class ViewIds {
    public static int primaryId = 2131296589;
    public static int secondaryId = 2131296888;
    public static int tertiaryId = 2131297049;
}
