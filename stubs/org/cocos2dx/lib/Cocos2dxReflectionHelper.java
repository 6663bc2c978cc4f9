/*
 * Stand-in for the cocos2d-x engine's reflection helper: a failure is logged and gives null.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxReflectionHelper {

	public static Object getConstantValue(Class<?> aClass, String constantName) {
		try {
			return aClass.getDeclaredField(constantName).get(null);
		} catch (Exception e) {
			Log.e("Cocos2dxReflection", "getConstantValue " + constantName, e);
			return null;
		}
	}

	public static Object invokeInstanceMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
		try {
			return instance.getClass().getMethod(methodName, parameterTypes).invoke(instance, parameters);
		} catch (Exception e) {
			Log.e("Cocos2dxReflection", "invokeInstanceMethod " + methodName, e);
			return null;
		}
	}
}
