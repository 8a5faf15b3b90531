/*
 * Parses a decimal integer string and returns it plus 18 as text. For example, "24" gives "42".
 */
package galvivex;

public class StringIntAdder {
    public static String addEighteen(String value) {

        // Non-numeric or null input throws NumberFormatException. Integer.MAX_VALUE plus 18 wraps
        // around to a negative number.
        return String.valueOf(Integer.valueOf(value) + 18);
    }
}
