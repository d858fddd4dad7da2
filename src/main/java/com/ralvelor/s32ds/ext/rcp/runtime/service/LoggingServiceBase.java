/*
 * Base class holding a LogService reference that callers bind and unbind, with helpers that
 * forward messages to it.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.service;

import org.osgi.service.log.LogService;

@Deprecated
public class LoggingServiceBase {
	protected LogService logService;

	public void bindLogService(LogService logService) {
		this.logService = logService;
	}

	public void unbindLogService(LogService logService) {
		// Clears the field only for the service actually held, so unbinding an older service keeps
		// a newer binding.
		if (this.logService == logService) {
			this.logService = null;
		}
	}

	protected void logError(String message, Throwable throwable) {
		// Each helper silently drops the message while no service is bound.
		if (logService == null) {
			return;
		}
		logService.log(LogService.LOG_ERROR, message, throwable);
	}

	protected void logIllegalState(String message) {
		if (logService == null) {
			return;
		}
		// The new exception gives the log entry a stack trace from this call.
		logService.log(LogService.LOG_ERROR, message, new IllegalStateException(message));
	}

	protected void log(int level, String message) {
		if (logService == null) {
			return;
		}
		logService.log(level, message);
	}

	protected void log(int level, String message, Throwable throwable) {
		if (logService == null) {
			return;
		}
		logService.log(level, message, throwable);
	}
}
