/*
 * Holds one custom permission name as a compile-time string constant.
 */
package jobnew.fushikangapp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "jobnew.fushikangapp.permission.JPUSH_MESSAGE";
    }
}
