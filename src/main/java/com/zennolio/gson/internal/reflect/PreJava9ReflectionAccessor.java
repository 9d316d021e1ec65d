package com.zennolio.gson.internal.reflect;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

/**
 * The implementation of ReflectionAccessor used in pre-Java 9 JVMs, for accessing language-internal classes
 * and methods within them.
 */
final class PreJava9ReflectionAccessor extends ReflectionAccessor {
    /**
     * Before Java 9 there are no module boundaries, so a plain setAccessible call is enough to
     * open any member.
     */
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
