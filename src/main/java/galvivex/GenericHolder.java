/*
 * Final generic class with type parameter V and no members.
 */
package galvivex;

public final class GenericHolder<V> {
}
