/*
 * Returns a fixed user-agent string; the private constructor blocks instantiation.
 */
package com.xx.commom.oknet.okhttp3.internal;

public final class Version {
  public static String userAgent() {
    return "okhttp/3.12.0";
  }

  private Version() {
  }
}
