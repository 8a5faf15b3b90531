/*
 * Generic one-method contract that maps a value of type K to one of type T.
 */
package galvivex;

/**
 * <p>Description  : Converter.java.</p>
 */
public interface Converter<K,T> {

    T convert(K param);

}
