/*
 * Checks that RcpBundle.validate reports each invalid configuration element with its place in
 * plugin.xml. It uses the unstarted RcpCoreActivator, whose reports go to log4j and are recorded
 * by Log4jCapture. The contribution goes into TestRegistry's standalone registry, so no OSGi
 * framework is started.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvelor.s32ds.ext.rcp.internal.runtime.RcpCoreActivator;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.junit.jupiter.api.Test;

class ExtensionDiagnosticianTest {

	/** A handler needs a name, and either a class or a factory. */
	private static class HandlerDescriptor extends RcpConfigurationElementDescriptor {
		HandlerDescriptor(IConfigurationElement element) {
			super(element);
		}

		@Override
		public ExtensionDiagnostic validate() {
			// Combines the results of both checks into one diagnostic, so an element fails if it
			// breaks either rule.
			return new ExtensionDiagnostic(null, null, List.of(ExtensionDiagnostician.validateRequiredAttributes(element, NAME_ATTRIBUTE),
					ExtensionDiagnostician.validateAttributesChoice(element, "class", "factory")));
		}
	}

	@Test
	void invalidElementsAreLoggedWithTheirPlaceInPluginXml() throws Exception {
		// Four handler elements in order: a valid one, one without a name, one with neither class
		// nor factory, and one with both.
		TestRegistry.contribute("handlers", "<plugin><extension-point id=\"handlers\" name=\"handlers\"/><extension point=\"handlers.handlers\">"
				+ "<handler name=\"valid\" class=\"c\"/><handler class=\"c\"/><handler name=\"none\"/><handler name=\"both\" class=\"c\" factory=\"f\"/>"
				+ "</extension></plugin>");
		List<IConfigurationElement> elements = Extensions.getConfigrationElements("handlers", "handlers", "handler");
		RcpBundle bundle = RcpCoreActivator.getInstance();
		// Capture starts after the elements are read, so only validation output is recorded.
		List<String> events = Log4jCapture.start();

		assertTrue(bundle.validate(new HandlerDescriptor(elements.get(0))));
		assertEquals(List.of(), events);
		for (IConfigurationElement element : elements.subList(1, 4)) {
			assertFalse(bundle.validate(new HandlerDescriptor(element)));
		}
		// The place lists the contributor's plugin.xml, then the extension, then the indented
		// element itself.
		String place = "at handlers/plugin.xml\nat <extension point=\"handlers.handlers\">\nat     ";
		// Each invalid element yields exactly one ERROR entry, in element order, and the valid
		// element logs nothing.
		assertEquals(List.of("ERROR Invalid extension declaration: Required attribute \"name\" is missing\n" + place + "<handler class=\"c\">\n",
				"ERROR Invalid extension declaration: One of the following attributes must be defined: class,factory\n" + place + "<handler name=\"none\">\n",
				"ERROR Invalid extension declaration: Only one of the following attributes may be defined: class,factory\n" + place
						+ "<handler name=\"both\" class=\"c\" factory=\"f\">\n"),
				events);
	}
}
