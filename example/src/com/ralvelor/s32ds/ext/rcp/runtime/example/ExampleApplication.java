/*
 * Runs headless: reads a plug-in id and a status code from the application arguments, registers
 * each valid statusHandler element contributed to this plug-in's statusHandlers point with the
 * status handler service from the OSGi registry, then builds an error status of that id and code
 * and returns what its handler answers. Registration has to come before the lookup, because the
 * service finds only handlers registered into it. A wrong argument count or a code without a
 * handler gives an error status with CODE_UNKNOWN, and a CoreException raised while reading or
 * registering the elements gives its own status.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.example;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandler;
import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandlerService;
import com.ralvelor.s32ds.ext.rcp.runtime.app.HeadlessApplication;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Arguments: a plug-in id and a status code. Registers the status handlers contributed to this
 * plug-in's statusHandlers point and returns what the handler of that status returns; its code
 * becomes the exit code.
 */
public class ExampleApplication extends HeadlessApplication {
	public static final String STATUS_HANDLERS_POINT = "statusHandlers"; //$NON-NLS-1$
	public static final String STATUS_HANDLER_ELEMENT = "statusHandler"; //$NON-NLS-1$

	@Override
	protected IStatus execute(final IApplicationContext applicationContext) {
		// The application arguments arrive as one String array under APPLICATION_ARGS.
		final String[] args = (String[]) applicationContext.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		if (args.length != 2) {
			return new Status(IStatus.ERROR, ExampleActivator.ID, CODE_UNKNOWN, "Arguments: <plug-in id> <code>", null); //$NON-NLS-1$
		}
		final BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
		final IStatusHandlerService service = context.getService(context.getServiceReference(IStatusHandlerService.class));
		try {
			for (IConfigurationElement element : Extensions.getConfigrationElements(ExampleActivator.ID, STATUS_HANDLERS_POINT, STATUS_HANDLER_ELEMENT)) {
				final StatusHandlerDescriptor descriptor = new StatusHandlerDescriptor(element);
				// An element lacking a required attribute fails validation and is skipped instead
				// of registered.
				if (ExampleActivator.getInstance().validate(descriptor)) {
					service.registerStatusHandler(descriptor);
				}
			}
			// StartIT passes the example's own id and 42 here, and expects exit code 42.
			final IStatus status = new Status(IStatus.ERROR, args[0], Integer.parseInt(args[1]), "Status to handle", null); //$NON-NLS-1$
			final IStatusHandler handler = service.getStatusHandler(status);
			if (handler == null) {
				return new Status(IStatus.ERROR, ExampleActivator.ID, CODE_UNKNOWN, "No status handler for " + args[0] + " " + args[1], null); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// The cast relies on the handler answering an IStatus, as EchoStatusHandler does.
			return (IStatus) handler.handleStatus(status, this);
		} catch (CoreException e) {
			return e.getStatus();
		}
	}
}
