package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * <p>
 * Utility class for logging and creating error statuses.
 * </p>
 */
@Deprecated
public class Log {

	/**
	 * Convenience method to log specified status to specified bundle's log.
	 * 
	 * @param status
	 *            log message, can be null if there's no additional data to be
	 *            attached to exception
	 * @param bundleSymbolicName
	 *            may be <code>null</code> <tt>symbolic name</tt> of the bundle
	 *            whose logger should be used.
	 */
	public static void log(IStatus status, String bundleSymbolicName) {
		// A null status is ignored and nothing is written.
		if (status == null) {
			return;
		}
		// An unknown, null or empty name falls back to this plug-in's own bundle log.
		Bundle bundle = CoreRuntime.resolveLoggingBundle(bundleSymbolicName);
		ILog log = Platform.getLog(bundle);
		log.log(status);
	}

	/**
	 * Convenience method to log specified status to {@link CoreRuntime}'s
	 * bundle log.
	 * 
	 * @param status
	 *            log message, can be null if there's no additional data to be
	 *            attached to exception
	 * @see #log( IStatus, java.lang.String )
	 */
	public static void log(IStatus status) {
		if (status == null) {
			return;
		}
		// Always CoreRuntime's bundle, whatever plug-in id the status carries.
		Bundle bundle = CoreRuntime.getBundle();
		ILog log = Platform.getLog(bundle);
		log.log(status);
	}

	/**
	 * Convenience method to log error and exception with the specified bundle's
	 * id to {@link CoreRuntime}'s bundle log.
	 * 
	 * @param bundleSymbolicName may be <code>null</code> <tt>symbolic name</tt> of the bundle
	 *            reported in the logged status.
	 * @param message
	 *            log message, can be null
	 * @param exception
	 *            attached exception, can be null if log message is described
	 *            and you don't want or don't have any nested exception
	 */
	public static void log(String bundleSymbolicName, String message, Throwable exception) {
		// The symbolic name only goes into the status's plug-in id; the entry is still written to
		// CoreRuntime's bundle log, not the named bundle's.
		IStatus status = toErrorStatus(bundleSymbolicName, message, exception);
		log(status);
	}

	/**
	 * Convenience method to log error and exception to {@link CoreRuntime}'s
	 * bundle log.
	 * 
	 * @param message
	 *            log message, can be null
	 * @param exception
	 *            attached exception, can be null if log message is described
	 *            and you don't want or don't have any nested exception
	 * @see #log( java.lang.String, java.lang.String, java.lang.Throwable )
	 */
	public static void log(String message, Throwable exception) {
		IStatus status = toErrorStatus(message, exception);
		log(status);
	}

	/**
	 * Convenience method to log error to {@link CoreRuntime}'s bundle log.
	 * 
	 * @param message
	 *            log message, can be null
	 * @see #log( IStatus )
	 */
	public static void logError(String message) {
		IStatus status = toErrorStatus(message);
		log(status);
	}

	/**
	 * Convenience method to convert specified message to an error status used
	 * for logging of the exception.
	 * 
	 * @param message
	 *            log message, can be null
	 * @see #toErrorStatus( java.lang.String, java.lang.Throwable )
	 */
	public static IStatus toErrorStatus(String message) {
		// Every error status from this class uses code IStatus.OK; the exception is null, so no
		// stack trace is attached.
		return new Status(IStatus.ERROR, CoreRuntime.BUNDLE_SYMBOLIC_NAME, IStatus.OK, message, null);
	}

	/**
	 * Convenience method for converting specified message and exception to an
	 * error status used for logging of the exception. This is done by nesting
	 * original exception to the status, so that the original exception
	 * information can be logged together with the converted exception
	 * information.
	 * 
	 * @param message
	 *            log message, can be null
	 * @param exception
	 *            attached exception, can be null if log message is described
	 *            and you don't want or don't have any nested exception
	 * @see #toErrorStatus( java.lang.String, java.lang.String, java.lang.Throwable )
	 */
	public static IStatus toErrorStatus(String message, Throwable exception) {
		// Same as the one-argument form, but the exception is attached so its stack trace is
		// logged with the message.
		return new Status(IStatus.ERROR, CoreRuntime.BUNDLE_SYMBOLIC_NAME, IStatus.OK, message, exception);
	}

	/**
	 * Convenience method for converting specified message and exception to an
	 * error status used for logging of the given bundle.
	 *
	 * @param bundleSymbolicName may be <code>null</code>
	 * @param message
	 *            log message, can be null
	 * @param exception
	 *            attached exception, can be null if log message is described
	 *            and you don't want or don't have any nested exception
	 * @see #toErrorStatus( java.lang.String, java.lang.Throwable )
	 */
	public static IStatus toErrorStatus(String bundleSymbolicName, String message, Throwable exception) {
		// The only factory here whose plug-in id comes from the caller and not from
		// CoreRuntime.BUNDLE_SYMBOLIC_NAME.
		return new Status(IStatus.ERROR, bundleSymbolicName, IStatus.OK, message, exception);
	}

}
