/*
 * Exposes a single permission name string as a compile-time constant.
 */
package autoapp.auto.fo.auto;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "autoapp.auto.fo.auto.permission.C2D_MESSAGE";
    }
}
