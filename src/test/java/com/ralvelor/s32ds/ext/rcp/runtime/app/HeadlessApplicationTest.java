/*
 * Tests HeadlessApplication's start through a subclass that records its calls and returns a
 * supplied status, with a proxy as the application context. Checks that configure runs before
 * execute and that start returns the status code as the exit value. It also checks that failures
 * map to a code: a CoreException gives its status code, also when wrapped in
 * InvocationTargetException, and any other exception or a null status gives CODE_UNKNOWN.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplicationContext;
import org.junit.jupiter.api.Test;

class HeadlessApplicationTest {
	private final List<Object> results = new ArrayList<>();
	/** Records what is handed over through setResult, and answers nothing else. */
	private final IApplicationContext context = (IApplicationContext) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IApplicationContext.class }, (proxy, method, args) -> {
				// Every other method answers null, so these tests pass only while start reads
				// nothing else from the context.
				if (method.getName().equals("setResult")) {
					results.add(args[0]);
				}
				return null;
			});

	@Test
	void configureThenExecuteAndStartReturnsTheCode() throws Exception {
		// A WARNING status of code 7 still yields exit value 7.
		Application application = new Application(() -> new Status(IStatus.WARNING, "p", 7, "m", null));

		assertEquals(7, application.start(context));
		assertEquals(List.of("configure", "execute"), application.calls);
		application.stop();
		// Neither start nor stop hands a result over through setResult.
		assertTrue(results.isEmpty());
	}

	@Test
	void failuresGiveTheirStatusCodeOrCodeUnknown() throws Exception {
		CoreException failure = new CoreException(new Status(IStatus.ERROR, "p", 5, "m", null));
		// sneakyThrow lets a checked exception escape Supplier.get, which declares none.
		assertEquals(5, exitCode(() -> sneakyThrow(failure)));
		// The wrapper is unwrapped to its CoreException cause, so code 5 comes out again.
		assertEquals(5, exitCode(() -> sneakyThrow(new InvocationTargetException(failure))));
		assertEquals(HeadlessApplication.CODE_UNKNOWN, exitCode(() -> sneakyThrow(new IllegalStateException())));
		// A null status gives CODE_UNKNOWN rather than failing.
		assertEquals(HeadlessApplication.CODE_UNKNOWN, exitCode(() -> null));
	}

	private Object exitCode(Supplier<IStatus> execution) throws Exception {
		return new Application(execution).start(context);
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> IStatus sneakyThrow(Throwable throwable) throws E {
		// The cast is unchecked and erased, so any throwable leaves here without being declared.
		throw (E) throwable;
	}

	private static class Application extends HeadlessApplication {
		final List<String> calls = new ArrayList<>();
		private final Supplier<IStatus> execution;

		Application(Supplier<IStatus> execution) {
			this.execution = execution;
		}

		@Override
		protected void configure(IApplicationContext applicationContext) {
			calls.add("configure");
		}

		@Override
		protected IStatus execute(IApplicationContext applicationContext) {
			calls.add("execute");
			return execution.get();
		}
	}
}
