/*
 * Declares an empty public class with no fields or methods.
 */
package com.MILEVIA.smartcardsdk;

public class IF2 {
}
