package com.eros.framework.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for eros's ManagerFactory (the Weex framework is not served by a registry): one
 * instance of each manager class, made on first request.
 */
public class ManagerFactory {

    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getManagerService(Class<T> clazz) {
        Object manager = MANAGERS.get(clazz);
        if (manager == null) {
            try {
                manager = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + clazz.getName(), e);
            }
            MANAGERS.put(clazz, manager);
        }
        return (T) manager;
    }
}
