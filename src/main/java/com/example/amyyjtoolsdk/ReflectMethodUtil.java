package com.example.amyyjtoolsdk;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

public class ReflectMethodUtil {
    /**
     * Calls the named static method with args and returns its result; a missing class or method,
     * or one that throws, is reported and gives null.
     */
    public static Object executeReflectMethod(String className, String methodName, List<Object> args) {
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes().length == args.size()) {
                    return method.invoke(null, args.toArray());
                }
            }
            System.out.println("ReflectMethodUtil: no method " + className + "." + methodName);
        } catch (Exception e) {
            System.out.println("ReflectMethodUtil: " + className + "." + methodName + " failed: " + e);
        }
        return null;
    }
}
