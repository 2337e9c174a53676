package com.ixrevo.util;

public class ClassUtil {

    /**
     * Loads a class by its name through the thread's class loader, which in a web application
     * sees the application's own classes.
     */
    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return Class.forName(className.trim(), true, loader != null ? loader : ClassUtil.class.getClassLoader());
    }

    private ClassUtil() {
    }
}
