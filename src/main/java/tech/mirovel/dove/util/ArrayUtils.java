/*
 * Shuffles an int array in place, using SecureRandom for the picks.
 */
package tech.mirovel.dove.util;

import java.security.SecureRandom;
import java.util.Random;

public class ArrayUtils {
  // Implementing Fisher–Yates shuffle
  public static void shuffleArray(int[] ar)
  {
    Random rnd = new SecureRandom();
    for (int i = ar.length - 1; i > 0; i--)
    {
      // The pick is drawn from 0 to i inclusive, so an element may stay where it is; arrays
      // shorter than two are left unchanged.
      int index = rnd.nextInt(i + 1);
      // Simple swap
      int a = ar[index];
      ar[index] = ar[i];
      ar[i] = a;
    }
  }
}
