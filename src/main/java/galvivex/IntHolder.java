/*
 * Box around one mutable int, readable and writable through a public field.
 */
package galvivex;

public class IntHolder {
    public int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }
}
