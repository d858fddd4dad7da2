/*
 * Integration tests against real Equinox. One test launches the example application in a separate
 * JVM through the Equinox launcher. The others use the in-JVM framework from Equinox, loading the
 * plug-in's classes through its bundle and calling them by reflection. Log output is checked in
 * Equinox.LOG, which a synchronous listener fills as entries are written. The probe test installs
 * a bundle into the shared framework, so that bundle stays installed for the rest of the run.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.equinox.log.ExtendedLogEntry;
import org.eclipse.osgi.framework.log.FrameworkLogEntry;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.FrameworkWiring;
import org.osgi.service.log.LogEntry;
import org.osgi.service.log.LogLevel;

class StartIT {

	@Test
	void exampleRunExitsWithTheCodeOfItsStatus() throws Exception {
		// A separate configuration area keeps the launched JVM from sharing state with the in-JVM
		// framework.
		Path configuration = Equinox.newConfiguration();
		// The two arguments after -nosplash reach the application: the example's plug-in id and
		// 42, so the exit value is the code of the handled status.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
				Equinox.HOME.resolve("plugins/org.eclipse.equinox.launcher-1.6.700.jar").toString(), "-install", Equinox.HOME.toString(),
				"-configuration", configuration.toString(), "-data", configuration.resolve("workspace").toString(), "-application", "com.ralvelor.s32ds.ext.rcp.runtime.example.app", "-consoleLog",
				"-nosplash", "com.ralvelor.s32ds.ext.rcp.runtime.example", "42").inheritIO().start();
		// The bounded wait makes a hung launch fail the test rather than block it.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		assertEquals(42, process.exitValue());
	}

	@Test
	void startedActivatorLogsToThePlatformLog() throws Exception {
		Class<?> activator = Equinox.load("com.ralvelor.s32ds.ext.rcp.internal.runtime.RcpCoreActivator");
		Object instance = Equinox.call(activator, "getInstance");
		// The activator reports the very bundle the framework installed, showing it was started by
		// the framework.
		assertSame(Equinox.bundle(Equinox.BUNDLE_ID), Equinox.call(instance, "getBundle"));

		Equinox.call(instance, "logError", "started activator error");
		LogEntry entry = entry("started activator error");
		assertEquals(LogLevel.ERROR, entry.getLogLevel());
		// The framework log entry carried in the context records the bundle's symbolic name.
		assertEquals(Equinox.BUNDLE_ID, ((FrameworkLogEntry) ((ExtendedLogEntry) entry).getContext()).getEntry());
	}

	@Test
	void legacyLogWritesToThisBundleAndFallsBackForUnknownNames() throws Exception {
		Class<?> log = Equinox.load(Log.class.getName());
		Equinox.call(log, "logError", "legacy error");
		// Logging under a bundle name that is not installed still lands under this plug-in's
		// bundle, as checked below.
		Equinox.call(log, "log", Equinox.call(log, "toErrorStatus", "status of an unknown bundle"), "no.such.bundle");
		assertEquals(Equinox.BUNDLE_ID, entry("legacy error").getBundle().getSymbolicName());
		assertEquals(Equinox.BUNDLE_ID, entry("status of an unknown bundle").getBundle().getSymbolicName());
	}

	@Test
	void recursiveLookupLogsAClassThatCannotBeLoadedThroughLog() throws Exception {
		// Declares the probes point and one probe inside a group whose class does not exist.
		Bundle probe = install("probe", "<plugin><extension-point id=\"probes\" name=\"Probes\"/>"
				+ "<extension point=\"probe.probes\"><group><probe class=\"probe.Missing\"/></group></extension></plugin>");
		// Resolving the new bundle is what lets its plugin.xml reach the extension registry; the
		// assertion fails if it cannot resolve.
		assertTrue(Equinox.context().getBundle(0).adapt(FrameworkWiring.class).resolveBundles(List.of(probe)));

		// Loading the class fails, so no implementation is found and null comes back.
		assertNull(Equinox.call(Equinox.load(Extensions.class.getName()), "getImplementation", "probe", "probes", "probe", "class", Object.class));
		List<String> messages = Equinox.messages(Equinox.BUNDLE_ID);
		assertTrue(messages.stream().anyMatch(m -> m.contains("probe.Missing")), messages::toString);
		assertTrue(messages.contains("No implementation of java.lang.Object was found"), messages::toString);
	}

	private static LogEntry entry(String message) {
		// Takes the first entry with exactly that message; orElseThrow fails the test when none
		// was logged.
		return Equinox.LOG.stream().filter(e -> message.equals(e.getMessage())).findFirst().orElseThrow();
	}

	/** Installs a plug-in made of a manifest and the given plugin.xml. */
	private static Bundle install(String symbolicName, String pluginXml) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("Bundle-ManifestVersion", "2");
		// The singleton directive is what the extension registry expects of a bundle that declares
		// extension points.
		manifest.getMainAttributes().putValue("Bundle-SymbolicName", symbolicName + ";singleton:=true");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes, manifest)) {
			jar.putNextEntry(new JarEntry("plugin.xml"));
			jar.write(pluginXml.getBytes(UTF_8));
		}
		// Installs the in-memory jar, using the symbolic name as its location.
		return Equinox.context().installBundle(symbolicName, new ByteArrayInputStream(bytes.toByteArray()));
	}
}
