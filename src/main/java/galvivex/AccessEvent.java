/*
 * Two-value enum telling apart an entry that was read from one that was newly made.
 */
package galvivex;

public enum AccessEvent {
    ACCESSED,
    CREATED;
}
