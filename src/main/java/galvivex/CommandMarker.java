/*
 * Marker interface that declares no methods for implementers to provide.
 */
package galvivex;

public interface CommandMarker {
}
