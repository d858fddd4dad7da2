/*
 * Pairs a plugin id and status code with a factory for the matching handler.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.CoreException;

public interface IStatusHandlerDescriptor {
	public IStatusHandler createExecutable() throws CoreException;	
	public String getPlugin();	
	public String getCode();
}
