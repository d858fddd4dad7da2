/*
 * Tests StatusHandlerService directly with hand-made descriptors, without OSGi. A null descriptor,
 * or one whose code is null or empty, is refused with a CoreException. Lookup is keyed by plug-in
 * id and the decimal text of the status code. JUnit creates a new test instance per test method,
 * so each test gets a fresh service with no registrations from the other.
 */
package com.ralvelor.s32ds.ext.rcp.internal.runtime;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandler;
import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandlerDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.jupiter.api.Test;

class StatusHandlerServiceTest {
	private final StatusHandlerService service = new StatusHandlerService();

	@Test
	void descriptorsWithoutACodeAreRefused() {
		assertThrows(CoreException.class, () -> service.registerStatusHandler(null));
		assertThrows(CoreException.class, () -> service.registerStatusHandler(descriptor("p", null, handler())));
		assertThrows(CoreException.class, () -> service.registerStatusHandler(descriptor("p", "", handler())));
	}

	@Test
	void lookupByPluginAndDecimalCode() throws CoreException {
		IStatusHandler first = handler();
		IStatusHandler second = handler();
		// "042" is registered, yet a status of code 42 finds nothing: the code is matched as
		// written, not parsed as a number.
		service.registerStatusHandler(descriptor("p", "042", first));
		assertNull(service.getStatusHandler(status("p", 42)));

		service.registerStatusHandler(descriptor("p", "42", first));
		// A second registration under the same plug-in and code replaces the first, so the lookup
		// yields second.
		service.registerStatusHandler(descriptor("p", "42", second));
		assertSame(second, service.getStatusHandler(status("p", 42)));
		// The same code under another plug-in id misses, and a null status yields null rather than
		// throwing.
		assertNull(service.getStatusHandler(status("q", 42)));
		assertNull(service.getStatusHandler(null));

		// A descriptor whose createExecutable returns null is accepted, but looking up its code
		// still yields null.
		service.registerStatusHandler(descriptor("p", "43", null));
		assertNull(service.getStatusHandler(status("p", 43)));
	}

	private static IStatus status(String plugin, int code) {
		return new Status(IStatus.ERROR, plugin, code, "m", null);
	}

	private static IStatusHandler handler() {
		// Echoes the status; only the handler's identity matters to these tests.
		return (status, source) -> status;
	}

	private static IStatusHandlerDescriptor descriptor(String plugin, String code, IStatusHandler handler) {
		return new IStatusHandlerDescriptor() {
			@Override
			public IStatusHandler createExecutable() {
				return handler;
			}

			@Override
			public String getPlugin() {
				return plugin;
			}

			@Override
			public String getCode() {
				return code;
			}
		};
	}
}
