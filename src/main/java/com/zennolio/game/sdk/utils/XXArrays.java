/*
 * Reports whether an array holds an element equal to o, using equals; a null or empty array gives
 * false.
 */
package com.zennolio.game.sdk.utils;

public class XXArrays {
    public static boolean contain(Object[] array, Object o) {
        if (array == null || array.length == 0) return false;
        for (Object a : array){
            if (a.equals(o)) return true;
        }
        return false;
    }
}
