/*
 * Calls SafeManager by reflection, so this code builds and runs without that class. When the class
 * is absent or a call fails, the exception is printed; getIsRoot then returns false and env does
 * nothing.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class XxClassInvokeUtils {

    public static boolean getIsRoot() {
        boolean isR = false;

        try {
            Class<?> threadClazz = Class.forName("com.hardy.safeverify.SafeManager");
            Method method = threadClazz.getMethod("isRoot");
            // Calls the static no-argument isRoot. A null result fails the unboxing cast and also
            // ends in false.
            isR = (boolean) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isR;
    }

    /**
     * Builds a dynamic proxy that implements SafeManager$CallBack, so every callback call goes to
     * handler. classLoader must be able to see that interface.
     */
    public static void env(Context context, InvocationHandler handler, ClassLoader classLoader) {
        try {
            Class<?> safeManager = Class.forName("com.hardy.safeverify.SafeManager");
            Class<?> callback = Class.forName("com.hardy.safeverify.SafeManager$CallBack");
            Method env = safeManager.getMethod("env", Context.class, callback);
            Object callbackObj = Proxy.newProxyInstance(classLoader, new Class[]{callback}, handler);
            env.invoke(null, context, callbackObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
