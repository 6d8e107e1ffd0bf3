package com.ti.leshyinstaller.helpers.callers;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Calls a method by the names of its class and of itself, as the steps of the XML give them.
 */
public class Reflexion {

	private Reflexion() {}

	/**
	 * Calls the named method.
	 *
	 * @param target the object to call it on, null for a static method
	 * @param className the class that declares the method
	 * @param methodName the method
	 * @param types the parameter types; when null the method is found by its name and the number
	 * 	of given values, and the empty slots (null) of the values are left out
	 * @param parameters the values to pass
	 * @return what the method returns, or null if it can't be called
	 */
	public static Object reflectionCall(Object target, String className, String methodName, Class<?>[] types, Object[] parameters) {
		try {
			Class<?> c = Class.forName(className);
			Method method = null;
			Object[] values = parameters;
			if (types != null) {
				// Exact types find only a method declared in the class itself, not an inherited
				// one.
				method = c.getDeclaredMethod(methodName, types);
			} else {
				ArrayList<Object> given = new ArrayList<Object>();
				if (parameters != null) {
					for (Object parameter : parameters) {
						// Null values are dropped, so the method is matched by the count of
						// non-null values.
						if (parameter != null) {
							given.add(parameter);
						}
					}
				}
				values = given.toArray();
				// The first declared method with that name and count wins. Overloads with the same
				// count come in no defined order.
				for (Method candidate : c.getDeclaredMethods()) {
					if (candidate.getName().equals(methodName) && candidate.getParameterTypes().length == values.length) {
						method = candidate;
						break;
					}
				}
				if (method == null) {
					throw new NoSuchMethodException(className + "." + methodName);
				}
			}
			// Lets private methods be called too.
			method.setAccessible(true);
			return method.invoke(target, values);
		} catch (Exception e) {
			FileAccess.logInFile(FileAccess.now() + "Can't call " + className + "." + methodName + ": " + e);
			e.printStackTrace();
			// Failure returns null, the same as a method that returns null.
			return null;
		}
	}
}
