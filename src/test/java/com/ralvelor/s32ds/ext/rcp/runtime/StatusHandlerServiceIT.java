/*
 * Finds the status handler service in the running Equinox and drives it through reflection and
 * dynamic proxies built on the bundle's own interface classes, since the test class path's copies
 * would not match the service's types. One handler is registered and then found by its code. A
 * descriptor whose createExecutable throws a CoreException leaves no handler for its code, and the
 * exception's status message appears in the plug-in's platform log.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class StatusHandlerServiceIT {
	private static final String PLUGIN = "com.ralvelor.s32ds.ext.rcp.runtime.tests";

	@Test
	void registeredHandlersAreFoundAndFailedCreationsGoToTheLogService() throws Exception {
		BundleContext context = Equinox.context();
		// getAllServiceReferences does not require the caller's class to match the service's,
		// which this test class's copy of the interface would not.
		Object service = context.getService(context.getAllServiceReferences(IStatusHandlerService.class.getName(), null)[0]);
		assertNotNull(service);

		Class<?> handlerType = Equinox.load(IStatusHandler.class.getName());
		// Answers null to every call; only its identity is checked.
		Object handler = Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] { handlerType }, (p, m, a) -> null);
		Equinox.call(service, "registerStatusHandler", descriptor("7", handler));
		assertSame(handler, Equinox.call(service, "getStatusHandler", status(7)));

		// CoreException's only constructor takes an IStatus; this status carries the message
		// "handler 0 cannot be created".
		Object failure = Equinox.load("org.eclipse.core.runtime.CoreException").getConstructors()[0].newInstance(status(0));
		Equinox.call(service, "registerStatusHandler", descriptor("8", failure));
		assertNull(Equinox.call(service, "getStatusHandler", status(8)));
		// The logged message comes from the thrown exception's status, code 0, not from the
		// descriptor's code 8.
		assertTrue(Equinox.messages(Equinox.BUNDLE_ID).contains("handler 0 cannot be created"));
	}

	/** A descriptor of the tests' plug-in whose createExecutable gives the handler, or throws it. */
	private static Object descriptor(String code, Object handler) throws Exception {
		Class<?> type = Equinox.load(IStatusHandlerDescriptor.class.getName());
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getPlugin":
				return PLUGIN;
			case "getCode":
				return code;
			case "createExecutable":
				if (handler instanceof Throwable) {
					// Because createExecutable declares CoreException, the proxy rethrows it as is
					// instead of wrapping it.
					throw (Throwable) handler;
				}
				return handler;
			default:
				// Any other call, toString included, throws, so the test fails if the service
				// relies on such a call.
				throw new UnsupportedOperationException(method.getName());
			}
		});
	}

	private static Object status(int code) throws Exception {
		// Severity 4 is IStatus.ERROR, given as a number because the Status class here is the
		// bundle's copy.
		return Equinox.load("org.eclipse.core.runtime.Status").getConstructor(int.class, String.class, int.class, String.class, Throwable.class)
				.newInstance(4, PLUGIN, code, "handler " + code + " cannot be created", null);
	}
}
