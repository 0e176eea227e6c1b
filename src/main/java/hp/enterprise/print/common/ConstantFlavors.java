package hp.enterprise.print.common;

/**
 * Stores flavor specific constants
 */
public class ConstantFlavors {

    /**
     * Minimum version code of the print service plugin
     */
    public static final int PSP_MINIMUM_VERSION_CODE = 40;

    /**
     * PSP_MINIMUM_VERSION_CODE applies to this package, so the two must change together.
     */
    public static final String PSP_PACKAGE_NAME = "com.hp.android.printservice";

}
