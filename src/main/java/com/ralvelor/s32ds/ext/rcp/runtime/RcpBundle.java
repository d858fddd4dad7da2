package com.ralvelor.s32ds.ext.rcp.runtime;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Base bundle activator that gives a plug-in status creation and logging. start binds the platform
 * ILog for the bundle and stop clears it; while no ILog is bound, log falls back to log4j. Every
 * status takes the subclass's getBundleId as its plug-in id.
 */
public abstract class RcpBundle implements BundleActivator {

	private ILog log;
	/**
	 * Created per instance from the runtime class, so log4j output is attributed to the concrete
	 * subclass.
	 */
	private Logger logger = Logger.getLogger( this.getClass( ) );

	protected abstract String getBundleId( );

	/**
	 * Returns the log for this plug-in.
	 *
	 * @return the log for this plug-in
	 */
	protected ILog getLog( ) {
		return log;
	}

	/**
	 * Returns the Log4j logger for this plug-in.
	 *
	 * @return the Log4j logger for this plug-in
	 */
	protected Logger getLog4j( ) {
		return logger;
	}

	@Override
	public void start( final BundleContext context ) throws Exception {
		log = Platform.getLog( context.getBundle( ) );
	}

	@Override
	public void stop( final BundleContext context ) throws Exception {
		log = null;
	}

	public void logError( String message, Throwable exception ) {
		log( createError( message, exception ) );
	}

	public void logError( String message ) {
		log( createError( message ) );
	}

	public void logWarning( String message ) {
		log( createWarning( message ) );
	}

	public void logWarning( String message, Throwable exception ) {
		log( createWarning( message, exception ) );
	}

	/**
	 * Multi-statuses are flattened recursively and only leaf statuses are written, so a
	 * multi-status's own message is dropped. In the log4j fallback, INFO is logged without its
	 * exception, and OK or CANCEL statuses are not logged.
	 */
	public void log( IStatus status ) {
		if ( status.isMultiStatus( ) ) {
			for ( IStatus child : status.getChildren( ) ) {
				log( child );
			}
		}
		else {
			if ( log != null ) {
				log.log( status );
			}
			else {
				switch ( status.getSeverity( ) ) {
				case IStatus.INFO:
					logger.info( status.getMessage( ) );
					break;

				case IStatus.WARNING:
					logger.warn( status.getMessage( ), status.getException( ) );
					break;

				case IStatus.ERROR:
					logger.error( status.getMessage( ), status.getException( ) );
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Creates a status with {@link IStatus#ERROR ERROR} severity.
	 *
	 * @param message
	 * @return
	 */
	public IStatus createError( final String message ) {
		return createStatus( IStatus.ERROR, message );
	}

	public IStatus createError( String message, Throwable throwable ) {
		return createStatus( IStatus.ERROR, message, throwable );
	}

	/**
	 * Creates a status with {@link IStatus#WARNING WARNING} severity.
	 *
	 * @param message
	 */
	public IStatus createWarning( String message ) {
		return createStatus( IStatus.WARNING, message );
	}

	public IStatus createWarning( String message, Throwable throwable ) {
		return createStatus( IStatus.WARNING, message, throwable );
	}

	public MultiStatus createMultiStatus( ) {
		return new MultiStatus( getBundleId( ), IStatus.OK, null, null );
	}

	public IStatus createStatus( int severity, String message ) {
		return new Status( severity, getBundleId( ), message );
	}

	public IStatus createStatus( int severity, String message, Throwable throwable ) {
		return new Status( severity, getBundleId( ), message, throwable );
	}

	public IStatus createStatus( int severity, int code, String message, Throwable throwable ) {
		return new Status( severity, getBundleId( ), code, message, throwable );
	}

	/**
	 * An empty list gives defaultValue, and one status is returned unwrapped. Two or more are
	 * wrapped in a MultiStatus whose severity comes from its most severe child, so [WARNING,
	 * ERROR] gives ERROR. A null defaultValue is refused even for a non-empty list.
	 */
	public IStatus createStatus( List<IStatus> statuses, IStatus defaultValue ) {
		if ( defaultValue == null ) {
			throw new IllegalArgumentException( "Default value expected." );
		}

		if ( statuses.size( ) == 0 ) {
			return defaultValue;
		}
		else if ( statuses.size( ) == 1 ) {
			return statuses.get( 0 );
		}
		else {
			return new MultiStatus( getBundleId( ), IStatus.OK, statuses.toArray( new IStatus[ statuses.size( ) ] ), null, null );
		}
	}

	public IStatus createStatus( List<IStatus> statuses ) {
		return createStatus( statuses, Status.OK_STATUS );
	}

	/**
	 * An OK diagnostic gives true. Otherwise the diagnostic is passed to
	 * ExtensionDiagnostician.log with this bundle, and the method returns false.
	 */
	public boolean validate( final ExtensionValidator validator ) {
		ExtensionDiagnostic diagnostic = validator.validate( );
		if ( diagnostic.isOK( ) ) {
			return true;
		}

		ExtensionDiagnostician.log( this, diagnostic );
		return false;
	}

}
