package com.renlavex.sapio.commons.exemplar.recordmodel.main;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class RecordModelSingletonManagerImpl implements RecordModelSingletonManager {
    private final Map<Class<?>, Object> singletonInstances = new HashMap<Class<?>, Object>();
    private final Map<Class<?>, Class<?>> overrideClasses = new HashMap<Class<?>, Class<?>>();
    private final Multimap<Class<?>, Class<?>> additionalInstantiations = HashMultimap.create();
    private final RecordModelManager modelMan;

    public RecordModelSingletonManagerImpl(RecordModelManager modelMan) {
        this.modelMan = modelMan;
    }

    @Override
    public <T> T getInstance(Class<T> clazz) {
        // clazz.cast throws ClassCastException if the stored instance is not a clazz.
        T toReturn = clazz.cast(singletonInstances.get(clazz));
        if (toReturn == null) {
            Class<? extends T> overrideClass = (Class<? extends T>) overrideClasses.get(clazz);

            // Construct instance
            if (overrideClass != null && !overrideClass.equals(clazz)) {
                // Map context to whatever instance should be used in it's place
                toReturn = getInstance(overrideClass);
            } else {
                // Or construct the instance and store it against the given class
                toReturn = constructInstance(clazz);
            }
            // Both the requested class and the override class map to the same object. For example,
            // RecordModelTransactionManager and RecordModelExemplarTransactionManager share one
            // instance. It is stored before the dependents are created, so a dependent asking for
            // clazz gets this instance.
            singletonInstances.put(clazz, toReturn);

            // Ensure any additional managers that this instance depends on are instantiated too
            for (Class<?> c : additionalInstantiations.get(clazz)) {
                // This runs only on first creation, because later calls hit the cache.
                getInstance(c);
            }
        }
        return toReturn;
    }

    @Override
    public void registerAdditionalInstantiations(Class<?> loadingClass, Class<?>... alsoLoad) {
        // If loadingClass already exists, the dependents are created now and nothing is recorded.
        // Otherwise they are deferred until loadingClass is first requested.
        if (singletonInstances.containsKey(loadingClass)) {
            for (Class<?> c : alsoLoad) {
                // Instantiate the instance now as the thing it depends on has already been loaded
                getInstance(c);
            }
        } else {
            additionalInstantiations.putAll(loadingClass, Arrays.asList(alsoLoad));
        }
    }

    @Override
    public <T> void registerClassOverride(Class<T> clazz, Class<? extends T> replacedWithClass) {
        // An existing instance would stay cached under clazz, so the override would never take
        // effect.
        if (singletonInstances.containsKey(clazz)) {
            throw new IllegalStateException("Can't register a class override that has already been instantiated");
        }
        overrideClasses.put(clazz, replacedWithClass);
    }

    // Tries a constructor taking the RecordModelManager first, then a no-argument constructor
    private <T> T constructInstance(Class<T> clazz) {
        // The order is: public constructor taking RecordModelManager, then declared one, then the
        // same for no arguments. NoSuchMethodException moves to the next form. A failure inside
        // newInstance becomes an IllegalStateException and does not fall through.
        try {
            Constructor<T> modelManConstructor = null;
            boolean invokable = false;
            try {
                // Try public constructor first
                modelManConstructor = clazz.getConstructor(RecordModelManager.class);
                invokable = true;
            } catch (Throwable t) { /* Swallow and continue */ }

            if (modelManConstructor == null) {
                try {
                    // Fall back to a declared constructor
                    modelManConstructor = clazz.getDeclaredConstructor(RecordModelManager.class);
                    // isAccessible reports the accessibility flag, not visibility, so a non-public
                    // constructor reads false here.
                    invokable = modelManConstructor.isAccessible();
                } catch (Throwable t) { /* Swallow and continue */ }
            }

            if (modelManConstructor == null) {
                throw new NoSuchMethodException();
            }

            // At this point a constructor exists of some form
            if (!invokable && modelManConstructor.getAnnotation(IgnoreAccessRestriction.class) != null) {
                // Permit construction if restricted by annotation
                modelManConstructor.setAccessible(true);
                // Only constructors annotated IgnoreAccessRestriction are opened. Others raise
                // NoSuchMethodException and the next form is tried.
                invokable = true;
            }
            if (!invokable) {
                throw new NoSuchMethodException();
            }

            // At this point a constructor exists with a compatible signature and accessibility
            try {
                return modelManConstructor.newInstance(modelMan);
            } catch (Throwable t) {
                throw new IllegalStateException("Failed to instantiate instance(" + clazz.toString() + ") with RecordModelManager", t);
            }
        } catch (NoSuchMethodException nsme) { /* Swallow and try another approach */ }

        try {
            // Throws NoSuchMethodException when there is no no-argument constructor, which leads
            // straight to the final exception.
            Constructor<T> emptyConstructor = clazz.getDeclaredConstructor();
            boolean invokable = false;
            try {
                // Try public constructor first
                emptyConstructor = clazz.getConstructor();
                // Public constructor can be safely invoked without accessibility checking overhead
                invokable = true;
            } catch (Throwable t) { /* Swallow and continue */ }

            if (emptyConstructor == null) {
                try {
                    // Fall back to a declared constructor
                    emptyConstructor = clazz.getDeclaredConstructor();
                    invokable = emptyConstructor.isAccessible();
                } catch (Throwable t) { /* Swallow and continue */ }
            }

            if (emptyConstructor == null) {
                throw new NoSuchMethodException();
            }

            // At this point a constructor exists of some form
            if (!invokable && emptyConstructor.getAnnotation(IgnoreAccessRestriction.class) != null) {
                // Permit construction if restricted by annotation
                emptyConstructor.setAccessible(true);
                invokable = true;
            }
            if (!invokable) {
                throw new NoSuchMethodException();
            }

            // At this point a constructor exists with a compatible signature and accessibility
            try {
                return emptyConstructor.newInstance();
            } catch (Throwable t) {
                throw new IllegalStateException("Failed to instantiate instance(" + clazz.toString() + ") with no parameters", t);
            }
        } catch (NoSuchMethodException nsme) { /* No usable constructor found */ }
        // Reached when neither constructor form is present and usable.
        throw new IllegalStateException("No suitable methods to instantiate instance(" + clazz.toString() + ")");
    }
}
