/*
 * Holds one public mutable static string, null until some code assigns it.
 */
package com.zennolio.gamesdk;


public class XxSdkConfig {

    public static String DESTORY_WINDOW;
}
