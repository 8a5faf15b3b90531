/*
 * Single debug switch, fixed at false as a compile-time constant.
 */
package galvivex;

public final class Constants {
    public static final boolean DEBUG = false;
}
