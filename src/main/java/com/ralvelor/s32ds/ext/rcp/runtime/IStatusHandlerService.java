package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Matches a status to a handler by plugin id and code; a failed lookup returns null rather than
 * throwing.
 */
public interface IStatusHandlerService {

	/**
	 * Registers given descriptor 
	 * @param descriptor to be registered
	 * @throws CoreException for invalid descriptor
	 */
	public void registerStatusHandler(IStatusHandlerDescriptor descriptor) throws CoreException;
	
	/**
	 * Determines {@link IStatusHandler} for given status, if any    
	 * @param status from which status handler should be obtained
	 * @return registered {@link IStatusHandler} if any, otherwise <code>null</code>
	 */
	public IStatusHandler getStatusHandler(IStatus status);
}
