package com.zennolio.reportbus;

import java.util.HashMap;

/**
 * The game's common report fields. getGameParams returns the live map: ReportBus puts the user,
 * the OAID and extra fields into it.
 */
public interface IGameParam {

    /**
     * Must return the same mutable map each time, or ReportBus's additions are lost.
     */
    HashMap<String, String> getGameParams();
}
