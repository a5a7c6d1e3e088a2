package unnamed;

import java.lang.reflect.Method;

import annotations.Exposed;

/** Reads properties of objects by name, through their getters marked {@link Exposed}. */
public class PropertyLookup {

	private final String name;
	private final Object target;
	private Method method;
	private Object result;

	/** A lookup of the method of the given name on the target. */
	public PropertyLookup(String name, Object target) {
		this.name = name;
		this.target = target;
	}

	/** Finds the method of this name without parameters on the target and calls it; null where there is none. */
	public Method findMethod(Object target) {
		// Searches the target passed here and keeps both the method and its result on this lookup.
		method = target == null ? null : findPublic(target.getClass(), name, 0, null);
		if (method == null)
			return null;
		try {
			// Exceptions thrown inside the method also land here, wrapped in
			// InvocationTargetException, and give null.
			result = method.invoke(target);
		} catch (ReflectiveOperationException e) {
			Log.log.error(Log.format(e));
			return null;
		}
		return method;
	}

	/** What the method found by {@link #findMethod} returned. */
	public Object getResult() {
		return result;
	}

	/** Finds the method of this name on the target that takes the argument; null where there is none. */
	public Method findMethodFor(Object target, Object argument) {
		// A null argument matches any one-parameter method of this name.
		method = target == null ? null : findPublic(target.getClass(), name, 1, argument);
		return method;
	}

	/** Calls the method found by {@link #findMethodFor} on the target with the argument. */
	public Object call(Object argument) {
		if (method == null)
			return null;
		try {
			// Invokes on the target given to the constructor.
			return method.invoke(target, argument);
		} catch (ReflectiveOperationException e) {
			Log.log.error(Log.format(e));
			return null;
		}
	}

	private static Method findPublic(Class<?> type, String name, int parameterCount, Object argument) {
		// Public methods only, inherited ones included. The first match wins, and getMethods has
		// no fixed order.
		for (Method m : type.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == parameterCount
					&& (parameterCount == 0 || argument == null || m.getParameterTypes()[0].isInstance(argument)))
				return m;
		}
		return null;
	}

	/** A shape's property of that name, else the value of its exposed getter. */
	public static Object resolve(String propertyName, BaseShape shape) {
		// A shape property takes precedence; a null one falls through to the getter.
		Object value = shape.getProperty(propertyName);
		return value != null ? value : getProperty(propertyName, shape);
	}

	/**
	 * The value of a property path such as "spec.title" on the target: each step calls the
	 * exposed method of that name, or its getter. Null where a step is missing or null.
	 */
	public static Object getProperty(String expression, Object target) {
		Object value = target;
		// For "spec.title": calls spec() or getSpec(), then title() or getTitle() on that result.
		for (String name : expression.split("\\.")) {
			if (value == null)
				return null;
			// Segments are trimmed, so "spec . title" works too.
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
		// "title" gives getTitle; an empty name gives just "get".
		String getter = "get" + (name.isEmpty() ? "" : Character.toUpperCase(name.charAt(0)) + name.substring(1));
		for (Method m : type.getMethods()) {
			// Methods without Exposed are never used, even public getters.
			if (m.getParameterCount() == 0 && m.isAnnotationPresent(Exposed.class)
					&& (m.getName().equals(name) || m.getName().equals(getter)))
				return m;
		}
		return null;
	}

	public static Object lookup(String expression, Object target) {
		return getProperty(expression, target);
	}
}
