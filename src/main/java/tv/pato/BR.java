/*
 * Holds binding variable ids; only _all is defined, as zero.
 */
package tv.pato;

public class BR {
  public static final int _all = 0;
}
