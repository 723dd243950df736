/*
 * Public short codes naming ad networks; the ADMOB and ADGENERATION values equal BannerManager's
 * private codes.
 */
package jp.jallazo.Advertising;

public class FlagsManager {

    public static final String NEND = "N";
    public static final String IMOBILE = "I";
    public static final String FIVE = "F";
    public static final String NENDNATIVE = "NN";

    public static final String ADMOB = "AM";
    public static final String ADGENERATION = "AG";

}
