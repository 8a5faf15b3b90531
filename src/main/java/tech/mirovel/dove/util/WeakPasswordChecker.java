package tech.mirovel.dove.util;

/**
 * A PIN is weak when all its digits are the same or run up or down by one (111111, 123456, 654321).
 */
public class WeakPasswordChecker {
    public static boolean IsWeakPasswordForValidation(String pin) {
        if (pin == null || pin.length() < 2) {
            return false;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < pin.length(); i++) {
            int d = pin.charAt(i) - pin.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }
}
