package com.ralvelor.s32ds.ext.rcp.runtime;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * A real extension registry outside OSGi, made the default one once for the JVM; contributions are
 * read from plugin.xml texts, and their classes load from the test class path.
 */
final class TestRegistry {
	private static final Object TOKEN = new Object();
	private static IExtensionRegistry registry;

	private TestRegistry() {
	}

	static synchronized void contribute(String contributor, String pluginXml) throws CoreException {
		if (registry == null) {
			registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), TOKEN, null);
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		}
		registry.addContribution(new ByteArrayInputStream(pluginXml.getBytes(UTF_8)), ContributorFactorySimple.createContributor(contributor),
				false, contributor, null, TOKEN);
	}
}
