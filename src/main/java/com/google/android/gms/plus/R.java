package com.google.android.gms.plus;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int ic_plusone_medium_off_client = 0x7f050028;
    public static final int ic_plusone_small_off_client = 0x7f050029;
    public static final int ic_plusone_standard_off_client = 0x7f05002a;
    public static final int ic_plusone_tall_off_client = 0x7f05002b;

    private drawable() {}
  }
}
