/*
 * Accepts a flag only when it is 0 or 1; every other int is rejected.
 */
package galvivex;

/**
 * flag的有效性判断
 */
public final class FlagValidator {
    /**
     * 有效的flag只有0和1
     */
    public static boolean isValidFlag(int flag) {
        return flag >= 0 && flag <= 1;
    }
}
