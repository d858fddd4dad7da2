/*
 * A log4j appender on the RcpCoreActivator logger that keeps each event as its level and rendered
 * message in one shared list. start attaches the single instance and clears the list, so each test
 * sees only the events written after its call.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Records what the unstarted RcpCoreActivator writes to log4j, as "LEVEL message".
 */
final class Log4jCapture extends AppenderSkeleton {
	private static final Log4jCapture INSTANCE = new Log4jCapture();
	private final List<String> events = new CopyOnWriteArrayList<>();

	/** Starts recording anew. */
	static List<String> start() {
		Logger logger = Logger.getLogger("com.ralvelor.s32ds.ext.rcp.internal.runtime.RcpCoreActivator");
		logger.removeAppender(INSTANCE);
		logger.addAppender(INSTANCE);
		INSTANCE.events.clear();
		return INSTANCE.events;
	}

	@Override
	protected void append(LoggingEvent event) {
		// Produces entries such as "ERROR error", the form that RcpBundleTest compares.
		events.add(event.getLevel() + " " + event.getRenderedMessage());
	}

	@Override
	public boolean requiresLayout() {
		// No layout is needed because the rendered message is used directly.
		return false;
	}

	@Override
	public void close() {
	}
}
