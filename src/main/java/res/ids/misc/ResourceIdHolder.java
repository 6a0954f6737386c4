package res.ids.misc;

/**
 * Holds one id in a public, non-final static int that any code can reassign.
 */
public abstract class ResourceIdHolder {
    public static int resourceId = 2131886372;
}
