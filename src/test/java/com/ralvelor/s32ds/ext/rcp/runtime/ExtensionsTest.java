/*
 * Exercises the Extensions lookups against TestRegistry's registry, whose classes load from the
 * test class path, and checks both what is created and what is logged to log4j. The points
 * contributor declares one, many and nested. Both broken and good contribute to one. good also
 * fills many and nested with a mix of valid, blank, wrong-type and grouped items. The
 * contributions are added once for the whole class, before any test runs.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExtensionsTest {
	/**
	 * Binary names with '$' are needed for nested classes when a class name is resolved from a
	 * string.
	 */
	private static final String FIRST = "com.ralvelor.s32ds.ext.rcp.runtime.ExtensionsTest$First";
	private static final String SECOND = "com.ralvelor.s32ds.ext.rcp.runtime.ExtensionsTest$Second";

	/**
	 * Public, static and with the implicit no-argument constructor, so the registry can
	 * instantiate it from its name.
	 */
	public static class First implements Runnable {
		@Override
		public void run() {
		}
	}

	public static class Second extends First {
	}

	@BeforeAll
	static void contribute() throws Exception {
		TestRegistry.contribute("points", "<plugin><extension-point id=\"one\" name=\"one\"/><extension-point id=\"many\" name=\"many\"/>"
				+ "<extension-point id=\"nested\" name=\"nested\"/></plugin>");
		// Names a class that does not exist, so creating broken's item fails.
		TestRegistry.contribute("broken", "<plugin><extension point=\"points.one\"><item class=\"no.such.Item\"/></extension></plugin>");
		TestRegistry.contribute("good", "<plugin><extension point=\"points.one\"><item class=\"" + FIRST + "\"/></extension>"
				+ "<extension point=\"points.many\"><item class=\"" + FIRST + "\"/><item class=\"  \"/><item class=\"java.lang.Object\"/>"
				+ "<group><item class=\"" + FIRST + "\"/></group><item class=\"" + SECOND + "\"/></extension>"
				+ "<extension point=\"points.nested\"><group><other/><item class=\"" + SECOND + "\"/></group>"
				+ "<item class=\"java.lang.Object\"/></extension></plugin>");
	}

	@Test
	void createImplementationNamesEveryContributorAndReturnsTheFirstGoodOne() {
		List<String> events = Log4jCapture.start();

		assertInstanceOf(First.class, Extensions.createImplementation("points", "one", "item", "class", Runnable.class));
		// Two contributors to point one log a "more than one" error naming both, in either order,
		// and then broken's failure; First from good is still returned.
		assertTrue(events.get(0).matches("ERROR More than one implementation of java.lang.Runnable is contributed by:\n(broken\ngood|good\nbroken)"),
				events.get(0));
		assertTrue(events.get(1).startsWith("ERROR Error in an extension of point points.one contributed by broken: Caused by: ")
				&& events.get(1).contains("no.such.Item"), events.get(1));
		assertEquals(2, events.size());
	}

	@Test
	void createSimpleExecutableExtensionsKeepsTheGoodTopLevelOnesAndLogsTheOthers() {
		List<String> events = Log4jCapture.start();

		// Only top-level items are taken, so the First inside group is ignored. The blank class
		// counts as not defined and Object is refused as not Runnable, leaving First and Second in
		// document order.
		List<Runnable> created = Extensions.createSimpleExecutableExtensions("points", "many", "item", "class", Runnable.class);
		assertEquals(List.of(First.class, Second.class), created.stream().map(Object::getClass).toList());
		assertEquals(List.of("ERROR Error in an extension of point points.many contributed by good: Attribute \"class\" is not defined",
				"ERROR Error in an extension of point points.many contributed by good: Class java.lang.Object is not an instance of java.lang.Runnable"),
				events);
	}

	@Test
	void aMissingPointIsLogged() {
		List<String> events = Log4jCapture.start();

		// A point that does not exist logs two errors and yields null.
		assertNull(Extensions.createImplementation("points", "none", "item", "class", Runnable.class));
		assertEquals(List.of("ERROR Extension point points.none was not found", "ERROR No implementation of java.lang.Runnable was found"), events);
	}

	@Test
	@SuppressWarnings("deprecation")
	void recursiveLookupFindsElementsAtAnyDepth() {
		// The deprecated lookups search at any depth: Second inside the group is found, and the
		// top-level Object item, which is not Runnable, yields nothing.
		assertEquals(List.of(Second.class),
				Extensions.getExecutableExtensions("points", "nested", "item", "class", Runnable.class).stream().map(Object::getClass).toList());
		assertInstanceOf(Second.class, Extensions.getImplementation("points", "nested", "item", "class", Runnable.class));
	}
}
