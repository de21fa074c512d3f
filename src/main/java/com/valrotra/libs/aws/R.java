package com.valrotra.libs.aws;

public final class R {
  private R() {}

  public static final class string {
    public static final int app_name = 0x7f110770;
    private string() {}
  }
}
