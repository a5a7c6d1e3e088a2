package unnamed;

import java.lang.reflect.Method;

import annotations.Exposed;

/** Reads properties of objects by name, through their getters marked {@link Exposed}. */
public class PropertyLookup {

	/**
	 * The value of a property path such as "spec.title" on the target: each step calls the
	 * exposed method of that name, or its getter. Null where a step is missing or null.
	 */
	public static Object getProperty(String expression, Object target) {
		Object value = target;
		for (String name : expression.split("\\.")) {
			if (value == null)
				return null;
			Method method = find(value.getClass(), name.trim());
			if (method == null)
				return null;
			try {
				value = method.invoke(value);
			} catch (ReflectiveOperationException e) {
				Log.log.error(Log.format(e));
				return null;
			}
		}
		return value;
	}

	private static Method find(Class<?> type, String name) {
		String getter = "get" + (name.isEmpty() ? "" : Character.toUpperCase(name.charAt(0)) + name.substring(1));
		for (Method m : type.getMethods()) {
			if (m.getParameterCount() == 0 && m.isAnnotationPresent(Exposed.class)
					&& (m.getName().equals(name) || m.getName().equals(getter)))
				return m;
		}
		return null;
	}
}
