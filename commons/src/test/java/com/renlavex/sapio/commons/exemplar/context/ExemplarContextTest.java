/*
 * Checks the context's singleton registry, wrappers, properties and commit. Counter names
 * CounterImpl as its default class through an annotation, and CounterImpl's private constructor
 * carries the marker that lets the registry call it. The first test shows one instance per root
 * context, shared by that root's wrappers. It also shows a ContextProperty created once per
 * context and shared through a wrapper, and that storeAndCommit through a wrapper survives a later
 * rollback. The second test covers replacing a singleton, rebuilding it, and the failure when a
 * class has no constructor the registry can use.
 */
package com.renlavex.sapio.commons.exemplar.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.context.wrappable.AbstractExemplarContextWrapper;
import com.renlavex.sapio.commons.testdriver.AbstractExemplarTester;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ExemplarContextTest extends AbstractExemplarTester {

	@DefaultSingletonClass(CounterImpl.class)
	public interface Counter {
		int next();

		String owner() throws Exception;
	}

	/**
	 * count starts at zero in each instance, so next() returns 1 on the first call of every new
	 * instance.
	 */
	static class CounterImpl extends ManagerBase implements Counter {
		private int count;

		@IgnoreAccessRestriction
		private CounterImpl(ExemplarContext context) {
			// Gives ManagerBase the context; owner() then reads the inherited user field, expected
			// to be admin.
			setExemplarContext(context);
		}

		@Override
		public int next() {
			return ++count;
		}

		@Override
		public String owner() throws Exception {
			return user.getUsername();
		}
	}

	/** A view of a context, as plug-in contexts are. */
	public static class LabContext extends AbstractExemplarContextWrapper {
		public LabContext(ExemplarContext root) {
			super(root);
		}
	}

	/**
	 * Counts the runs of SITE's create, to show that the value is built once and then reused.
	 */
	static final AtomicInteger created = new AtomicInteger();

	/**
	 * create supplies the default value the first time a context reads SITE.
	 */
	static final ContextProperty<String> SITE = new ContextProperty<String>() {
		@Override
		public String create(ExemplarContext exemplarContext) {
			created.incrementAndGet();
			return "Main lab";
		}

		@Override
		public Object getKey() {
			return "ExemplarContextTest.SITE";
		}
	};

	@Test
	void singletonsPerContextWrapPropertiesAndCommit() throws Exception {
		Counter counter = context.getInstance(Counter.class);
		counter.next();
		counter.next();

		assertTrue(counter instanceof CounterImpl);
		assertSame(counter, context.getInstance(Counter.class));
		// Two calls were already made on this same instance, so the third returns 3.
		assertEquals(3, context.getInstance(Counter.class).next());
		assertEquals("admin", counter.owner());

		ExemplarContext other = new ExemplarContextMock(true);
		assertNotSame(counter, other.getInstance(Counter.class));
		// A separate root context has its own Counter, which starts again at 1.
		assertEquals(1, other.getInstance(Counter.class).next());

		// wrap returns one cached wrapper per class, and its root is the original context.
		LabContext lab = context.wrap(LabContext.class);
		assertSame(lab, context.wrap(LabContext.class));
		assertSame(context, lab.getRoot());
		assertSame(counter, lab.getInstance(Counter.class));

		// Reset because SITE and the counter are static and may already have been used.
		created.set(0);
		assertEquals("Main lab", lab.get(SITE));
		assertEquals("Main lab", context.get(SITE));
		// Reading through the wrapper and then through the root created the value only once, so
		// both read the same stored value.
		assertEquals(1, created.get());
		lab.set(SITE, "Annex");
		assertEquals("Annex", context.get(SITE));
		// other is a separate root, so it creates its own default value and does not see the
		// wrapper's set.
		assertEquals("Main lab", other.get(SITE));

		DataRecord sample = context.getDataRecordManager().addDataRecord("Sample", context.getUser());
		sample.setDataField("SampleId", "S-5", context.getUser());
		// Committed through the wrapper; the rollback that follows cannot remove S-5, which shows
		// the commit reached the root's record manager.
		lab.storeAndCommit("new sample");
		dataRecordManager.rollbackChanges(user);
		assertEquals("S-5", dataRecordManager.queryDataRecords("Sample", null, user).get(0).getDataField("SampleId", user));
	}

	@Test
	void singletonSetRulesAndConstructionErrors() {
		Counter replacement = new Counter() {
			public int next() {
				return 42;
			}

			public String owner() {
				return "none";
			}
		};
		context.getInstance(Counter.class);
		// Replacing a singleton that already exists throws when the last argument is false.
		assertThrows(IllegalStateException.class, () -> context.getSingletonManager().setInstance(Counter.class, replacement, false));
		context.getSingletonManager().setInstance(Counter.class, replacement, true);
		assertEquals(42, context.getInstance(Counter.class).next());
		// recreateInstance drops the replacement and builds a new CounterImpl, whose count starts
		// at zero, so next() gives 1.
		assertEquals(1, context.getSingletonManager().recreateInstance(Counter.class).next());

		assertThrows(IllegalStateException.class, () -> context.getInstance(NoUsableConstructor.class));
	}

	/**
	 * Its only constructor is private and lacks the marker CounterImpl's constructor carries, so
	 * getInstance throws IllegalStateException.
	 */
	static class NoUsableConstructor {
		private NoUsableConstructor(ExemplarContext context) {
		}
	}
}
