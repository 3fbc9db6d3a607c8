/*
 * Binding variable ids; InnerBrLookup in the app mapper maps each one back to its name.
 */
package com.bramenix.cutmusic;

public class BR {
  public static final int _all = 0;

  public static final int frag = 1;

  public static final int activity = 2;

  public static final int vm = 3;
}
