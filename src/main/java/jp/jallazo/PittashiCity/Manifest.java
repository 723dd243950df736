/*
 * Generated manifest constants holding the app's C2D_MESSAGE permission name.
 */
package jp.jallazo.PittashiCity;

/** Android Manifest Class */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.jallazo.PittashiCity.permission.C2D_MESSAGE";
    }
}
