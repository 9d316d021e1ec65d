/*
 * Holds shared string constants for the statistics code: id parameter names, yes and no markers, a
 * flag, a storage name and a key, so every user spells them identically.
 */
package com.zennolio.gamesdk.statistics.entity;

public class Constants {
    public static final String FLAG="xinxinflag";

    public static final String C_ID="c_id";
    public static final String GAME_ID="game_id";
    public static final String S_ID="s_id";
    public static final String U_ID="u_id";
    public static final String DEVICE_ID="device_id";
    public static final String YES="yes";
    public static final String NO="no";
    public static final String ACTIVATE_XML = "activate_xml";
    public static final String KEY = "YOUR_KEY_HERE";
}
