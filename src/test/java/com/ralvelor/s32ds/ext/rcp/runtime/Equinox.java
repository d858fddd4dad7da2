package com.ralvelor.s32ds.ext.rcp.runtime;

import java.io.IOException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.equinox.log.SynchronousLogListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.service.log.LogEntry;
import org.osgi.service.log.LogReaderService;

/**
 * Starts real Equinox in this JVM, once, on the layout that the build makes in target/eclipse (the
 * bundles of the start, this one and the example), and records its platform log. Bundle classes
 * differ from the test class path's, so tests reach them through a bundle's class loader.
 */
final class Equinox {
	static final Path HOME = Paths.get("target/eclipse").toAbsolutePath();
	static final String BUNDLE_ID = "com.ralvelor.s32ds.ext.rcp.runtime";
	/** Every entry of the platform log since the start. */
	static final List<LogEntry> LOG = new CopyOnWriteArrayList<>();
	private static BundleContext context;

	private Equinox() {
	}

	static synchronized BundleContext context() throws Exception {
		if (context == null) {
			Path configuration = newConfiguration();
			Map<String, String> properties = new HashMap<>();
			properties.put("osgi.install.area", HOME.toUri().toString());
			properties.put("osgi.configuration.area", configuration.toUri().toString());
			properties.put("osgi.instance.area", configuration.resolve("workspace").toUri().toString());
			properties.put("osgi.syspath", HOME.resolve("plugins").toString());
			properties.put("eclipse.ignoreApp", "true");
			properties.put("osgi.noShutdown", "true");
			EclipseStarter.setInitialProperties(properties);
			context = EclipseStarter.startup(new String[0], null);
			LogReaderService reader = context.getService(context.getServiceReference(LogReaderService.class));
			reader.addLogListener((SynchronousLogListener) LOG::add);
		}
		return context;
	}

	/** A new configuration area holding the build's config.ini, so that runs share no state. */
	static Path newConfiguration() throws IOException {
		Path configuration = Files.createTempDirectory("configuration");
		Files.copy(HOME.resolve("configuration/config.ini"), configuration.resolve("config.ini"));
		return configuration;
	}

	static Bundle bundle(String symbolicName) throws Exception {
		for (Bundle bundle : context().getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		throw new IllegalStateException(symbolicName + " is not installed");
	}

	/** A class as this plug-in's bundle sees it. */
	static Class<?> load(String className) throws Exception {
		return bundle(BUNDLE_ID).loadClass(className);
	}

	/** Calls the public method of that name whose parameters take the arguments; target may be a Class for a static one. */
	static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
				return method.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(type.getName() + "." + name);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
			if (args[i] != null && !type.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	/** Messages that the platform log holds under that bundle. */
	static List<String> messages(String symbolicName) {
		return LOG.stream().filter(e -> symbolicName.equals(e.getBundle().getSymbolicName())).map(LogEntry::getMessage).toList();
	}
}
