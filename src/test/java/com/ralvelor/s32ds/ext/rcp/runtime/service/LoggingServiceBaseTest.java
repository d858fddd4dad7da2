/*
 * Tests that LoggingServiceBase forwards log calls to a LogService only while that same instance
 * is bound. It uses a proxy that records the first two arguments of each call.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.service.log.LogService;

class LoggingServiceBaseTest {

	@Test
	void logsThroughTheHeldServiceOnly() {
		List<String> logged = new ArrayList<>();
		LogService held = logService(logged);
		LoggingServiceBase service = new LoggingServiceBase();

		service.logError("before", null);
		service.bindLogService(held);
		service.logError("bound", null);
		// Unbinding a different proxy must leave the held service bound, so the next warning still
		// reaches it.
		service.unbindLogService(logService(logged));
		service.log(LogService.LOG_WARNING, "other unbound");
		service.unbindLogService(held);
		service.logIllegalState("after");

		// Only the two calls made while held was bound are recorded. OSGi defines LOG_ERROR as 1
		// and LOG_WARNING as 2, which give the prefixes.
		assertEquals(List.of("1 bound", "2 other unbound"), logged);
	}

	@SuppressWarnings("deprecation")
	private static LogService logService(List<String> logged) {
		// The handler treats every method alike: it joins args[0] and args[1] with a space, which
		// for log(int, String) is the level and then the message.
		return (LogService) Proxy.newProxyInstance(LogService.class.getClassLoader(), new Class<?>[] { LogService.class }, (proxy, method, args) -> {
			logged.add(args[0] + " " + args[1]);
			return null;
		});
	}
}
