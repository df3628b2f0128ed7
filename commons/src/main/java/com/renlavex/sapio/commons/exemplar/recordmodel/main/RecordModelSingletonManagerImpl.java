package com.renlavex.sapio.commons.exemplar.recordmodel.main;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple singleton manager for a user to retrieve "Manager" objects that require access to the {@link RecordModelManager}.
 * 
 * Expects constructors with an argument signature of RecordModelManager.class, falling back to no-argument constructors.
 * 
 * Class override and additional instantiation registration methods are also provided.
 */
public final class RecordModelSingletonManagerImpl implements RecordModelSingletonManager {

	private final RecordModelManager modelMan;
	/**
	 * Keyed by the requested class. An overridden class's instance is stored under both the
	 * requested class and the override class.
	 */
	private final Map<Class<?>, Object> singletonInstances = new HashMap<>();
	private final Map<Class<?>, Class<?>> overrideClasses = new HashMap<>();
	/**
	 * Kept in registration order: the extra classes are built, and so subscribe to the event bus,
	 * in the order they were listed.
	 */
	private final Multimap<Class<?>, Class<?>> additionalInstantiations = LinkedHashMultimap.create();


	public RecordModelSingletonManagerImpl(RecordModelManager modelMan) {
		this.modelMan = modelMan;
	}


	/**
	 * The instance is cached before additional instantiations run, so their constructors can
	 * obtain it. Constructors that request their own class while being built recurse without end.
	 * A class overriding itself is built directly.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getInstance(Class<T> clazz) {
		T instance = clazz.cast(singletonInstances.get(clazz));
		if (instance == null) {
			Class<? extends T> overrideClass = (Class<? extends T>) overrideClasses.get(clazz);
			if (overrideClass != null && !overrideClass.equals(clazz)) {
				instance = getInstance(overrideClass);
			} else {
				instance = constructInstance(clazz);
			}
			singletonInstances.put(clazz, instance);

			// Create any classes that are expected to use this instance...
			for (Class<?> additionalInstantiation : additionalInstantiations.get(clazz)) {
				getInstance(additionalInstantiation);
			}
		}
		return instance;
	}


	/**
	 * If the class is already built, the extra classes are created now and not recorded.
	 */
	@Override
	public void registerAdditionalInstantiations(Class<?> clazz, Class<?>... additionalClasses) {
		if (singletonInstances.containsKey(clazz)) {
			for (Class<?> additionalInstantiation : additionalClasses) {
				getInstance(additionalInstantiation);
			}
		} else {
			additionalInstantiations.putAll(clazz, Arrays.asList(additionalClasses));
		}
	}


	/**
	 * Overrides must be registered before the first getInstance of that class.
	 */
	@Override
	public <T> void registerClassOverride(Class<T> clazz, Class<? extends T> overrideClass) {
		if (singletonInstances.containsKey(clazz)) {
			throw new IllegalStateException("Can't register a class override that has already been instantiated");
		}
		overrideClasses.put(clazz, overrideClass);
	}


	/**
	 * Prefers a RecordModelManager constructor, then a no-argument one. A non-public constructor
	 * is used only if it is annotated with IgnoreAccessRestriction. If a chosen constructor
	 * throws, the error is wrapped in IllegalStateException and no fallback is tried.
	 */
	private <T> T constructInstance(Class<T> clazz) {
		try {
			Constructor<T> recordModelConstructor = null;
			boolean isAccessible = false;
			try {
				recordModelConstructor = clazz.getConstructor(RecordModelManager.class);
				isAccessible = true;
			} catch (Throwable e) {} // Try the declared constructor...
			if (recordModelConstructor == null) {
				try {
					recordModelConstructor = clazz.getDeclaredConstructor(RecordModelManager.class);
					isAccessible = recordModelConstructor.isAccessible();
				} catch (Throwable e) {}
			}

			if (recordModelConstructor == null) throw new NoSuchMethodException();

			if (!isAccessible && recordModelConstructor.getAnnotation(IgnoreAccessRestriction.class) != null) {
				recordModelConstructor.setAccessible(true);
				isAccessible = true;
			}

			if (isAccessible) {
				try {
					return recordModelConstructor.newInstance(modelMan); // If it is not accessible, we don't call it...
				} catch (Throwable t) {
					throw new IllegalStateException("Failed to instantiate instance(" + clazz.toString() + ") with RecordModelManager", t);
				}
			}

		} catch (NoSuchMethodException e) { }

		// Fall back to a no-argument constructor
		try {
			Constructor<T> emptyConstructor = clazz.getDeclaredConstructor();
			boolean isAccessible = false;
			try {
				emptyConstructor = clazz.getConstructor();
				isAccessible = true;
			} catch (Throwable e) {} // Try the declared method...
			if (emptyConstructor == null) {
				try {
					emptyConstructor = clazz.getDeclaredConstructor();
					isAccessible = emptyConstructor.isAccessible();
				} catch (Throwable e) {}
			}

			if (emptyConstructor == null) throw new NoSuchMethodException();

			if (!isAccessible && emptyConstructor.getAnnotation(IgnoreAccessRestriction.class) != null) {
				emptyConstructor.setAccessible(true);
				isAccessible = true;
			}
			if (isAccessible) {
				try {
					return emptyConstructor.newInstance(); // If it is not accessible, we don't call it...
				} catch (Throwable t) {
					throw new IllegalStateException("Failed to instantiate instance(" + clazz.toString() + ") with no parameters", t);
				}
			}
		} catch (NoSuchMethodException e) {}

		// Reached when neither constructor form is usable.
		throw new IllegalStateException("No suitable methods to instantiate instance(" + clazz.toString() + ")");
	}

}
