package com.ralvelor.s32ds.ext.rcp.runtime.app;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Use this Application implementation to perform some actions in the Eclipse
 * context but have no UI.
 * 
 * <pre>
 * 1. Extend from the HeadlessApplication class and override execute()
 *    (and optionally configure()).
 * 
 * 2. Register your Application implementation class: 
 *    
 * <extension id="image-converter" point="org.eclipse.core.runtime.applications">
 *    <application cardinality="singleton-global">
 *       <run class="c.acme.imgconvert.MyImageConverter" />
 *    </application>
 * </extension>
 * </pre>
 */
public class HeadlessApplication implements IApplication, ISafeRunnable {
	
	/** Return this code when there was an unknown error. */
	public static final int CODE_UNKNOWN = 1000;
	
	private IApplicationContext applicationContext;
	
	/**
	 * Default exit value; it is replaced by run() or handleException() and returned by start(),
	 * so it is what gets reported if neither sets a result.
	 */
	private Object applicationResult = IApplication.EXIT_OK;

	@Override
	public final Object start(final IApplicationContext applicationContext) throws Exception {
		// Stored before configure() and SafeRunner.run() because run() passes this field to
		// execute().
		this.applicationContext = applicationContext;
		this.configure(applicationContext);
		// Do your work: override execute().
		// SafeRunner calls run() and sends any throwable to handleException() instead of out of
		// start(), so a failing execute() still sets an exit code.
		SafeRunner.run(this);
		// The result is returned at once, so the application ends when execute() does.
		return this.applicationResult;
	}
	
	/**
	 * You can override this method to configure your product-wide application.
	 * The method is invoked before execute().
	 * @param applicationContext the current running application context.
	 */
	protected void configure(final IApplicationContext applicationContext) {
	}
	
	@Override
	public final void run() throws Exception {
		// A null status returned here ends up as CODE_UNKNOWN through apply(IStatus).
		final IStatus execution = this.execute(this.applicationContext);
		// The status code, not its severity, becomes the exit value; a warning status with code 0
		// still exits with 0.
		this.apply(execution);
	}
	
	/**
	 * The application logic. You can override this for your application logic.
	 * @param applicationContext use this to obtain your application arguments.
	 * @return IStatus OK_STATUS on success, error status code otherwise.
	 */
	protected IStatus execute(final IApplicationContext applicationContext) {
		// An override that does not call this method skips the pause.
		this.workaround514338();
		return Status.OK_STATUS;
	}
	
	/**
	 * Waits briefly (100 ms) before continuing.
	 */
	protected final void workaround514338() {
		try {
			// An interrupt only shortens the pause; execution goes on.
			Thread.sleep(100);
		} catch (final InterruptedException ex) {
			// Ignored.
		}
	}
	
	@Override
	public final void handleException(final Throwable exception) {
		Throwable cause = exception;
	    // Abbreviate the cause of an invocation exception.
	    if (cause instanceof InvocationTargetException) {
	    	// Only one level is unwrapped; here cause is still the same object as exception.
	    	final InvocationTargetException ite = (InvocationTargetException) exception;
	    	cause = ite.getTargetException();
	    }
	    if (cause instanceof CoreException) {
	        // Use the status code carried by the exception.
    		final CoreException ce = (CoreException) cause;
            // A CoreException whose status is null is reported as CODE_UNKNOWN.
            final IStatus status = ce.getStatus();
            this.apply(status);
	    } else {
            // Any other failure is reported as unknown.
            this.apply(CODE_UNKNOWN);
	    }
	}
	
	/**
	 * Sets the application result from the code of the given status,
	 * or CODE_UNKNOWN if the status is null.
	 * @param status your own status.
	 */
	public final void apply(final IStatus status) {
		if (status != null) {
			this.apply(status.getCode());
		} else {
			this.apply(CODE_UNKNOWN);
		}
	}
	
	/**
	 * Sets the application result return code.
	 * @param result your own result code.
	 */
	public final void apply(final int result) {
		// The last call wins; each apply replaces any earlier result.
		this.applicationResult = result;
	}
	
	/**
	 * Eclipse stop event. start() returns the application result, so nothing is handed over
	 * here: the platform refuses setResult from an application that did not return
	 * IApplicationContext.EXIT_ASYNC_RESULT.
	 */
	public final void stop() {
	}	
}
