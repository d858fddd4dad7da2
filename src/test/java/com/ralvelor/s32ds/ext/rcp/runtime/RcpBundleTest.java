/*
 * Uses the RcpCoreActivator instance without starting a framework, so its logging falls back to
 * log4j and is recorded by Log4jCapture. Checks which children of a logged multi-status are
 * written, and how createStatus folds a list of statuses.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralvelor.s32ds.ext.rcp.internal.runtime.RcpCoreActivator;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.junit.jupiter.api.Test;

class RcpBundleTest {
	private final RcpBundle bundle = RcpCoreActivator.getInstance();

	@Test
	void beforeStartLeavesGoToLog4j() {
		List<String> events = Log4jCapture.start();
		bundle.logError("error");
		bundle.logWarning("warning", new IllegalStateException());
		MultiStatus multiStatus = bundle.createMultiStatus();
		multiStatus.add(bundle.createError("leaf error"));
		multiStatus.add(bundle.createStatus(IStatus.INFO, "leaf info"));
		multiStatus.add(Status.OK_STATUS);
		bundle.log(multiStatus);

		// Only the non-OK leaves are written; the multi-status itself and its OK child produce no
		// entry.
		assertEquals(List.of("ERROR error", "WARN warning", "ERROR leaf error", "INFO leaf info"), events);
	}

	@Test
	void createStatusOfAList() {
		IStatus warning = bundle.createWarning("w");
		IStatus error = bundle.createError("e");

		// An empty list gives the shared OK_STATUS instance itself.
		assertSame(Status.OK_STATUS, bundle.createStatus(List.of()));
		// A single status is returned as is, and the second argument does not take its place.
		assertSame(warning, bundle.createStatus(List.of(warning), Status.CANCEL_STATUS));
		// Two statuses are folded into a multi-status of this bundle that takes the highest child
		// severity, here ERROR, and keeps the children in order.
		IStatus multiStatus = bundle.createStatus(List.of(warning, error));
		assertEquals(IStatus.ERROR, multiStatus.getSeverity());
		assertEquals(RcpCoreActivator.BUNDLE_ID, multiStatus.getPlugin());
		assertArrayEquals(new IStatus[] { warning, error }, multiStatus.getChildren());
		// A null second argument is refused even when the list is not empty.
		assertThrows(IllegalArgumentException.class, () -> bundle.createStatus(List.of(warning), null));
	}
}
