/*
 * Declares no members; implementing it only adds this type to a class.
 */
package galvivex;

public interface CacheMarker {
}
