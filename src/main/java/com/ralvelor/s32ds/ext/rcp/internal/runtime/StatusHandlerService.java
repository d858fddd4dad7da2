/*
 * Maps plugin id and code pairs to handler descriptors, and for a given IStatus finds the
 * descriptor matching its plugin and numeric code and asks it for a handler. Registration rejects
 * a null descriptor or empty code with a CoreException. Lookups return null when nothing matches
 * or the descriptor fails, and report failures through the LogService set by bindLogService.
 */
package com.ralvelor.s32ds.ext.rcp.internal.runtime;

import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandler;
import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandlerDescriptor;
import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandlerService;
import com.ralvelor.s32ds.ext.rcp.runtime.Log;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.log.LogService;

@Component
public class StatusHandlerService implements IStatusHandlerService {
	
	private LogService logService;

	/**
	 * The code is stored as a string, so a descriptor code of "42" matches status code 42, but
	 * "042" does not.
	 */
	private Map<QualifiedName, IStatusHandlerDescriptor> handlers = new HashMap<>();
	
	@Override
	public void registerStatusHandler(IStatusHandlerDescriptor descriptor) throws CoreException {
		if (descriptor == null) {
			String message = "Unable to register null as IStatusHandlerDescriptor";
			IStatus error = Log.toErrorStatus(message);
			throw new CoreException(error);			
		}
		String plugin = descriptor.getPlugin();
		String code = descriptor.getCode();
		
		if (code == null || code.isEmpty()) {
			//reject descriptors without a usable code
			String message = String.format("Unable to register IStatusHandlerDescriptor %s with invalid code %s",descriptor,code);
			IStatus error = Log.toErrorStatus(message);
			throw new CoreException(error);
		}
		
		QualifiedName qualifiedName = composeKey(plugin, code);		
		
		// A second descriptor with the same plugin and code replaces the first.
		handlers.put(qualifiedName, descriptor);
	}

	@Override
	public IStatusHandler getStatusHandler(IStatus status) {
		if (status == null) {
			return null;
		}
		
		String id = status.getPlugin();
		int code = status.getCode();
		QualifiedName qualifiedName = composeKey(id, String.valueOf(code));
		
		IStatusHandlerDescriptor descriptor = handlers.get(qualifiedName);
		if (descriptor == null) {
			return null;
		}
		
		IStatusHandler executable;
		try {
			// The handler is obtained from the descriptor on every lookup.
			executable = descriptor.createExecutable();
		
			if ( executable != null) {
				return executable;
			}
			
			String pattern = "Registered descriptor %s failed to obtain required instance of %s.";
			String message = String.format(pattern, descriptor,IStatusHandler.class);
			logError(message,null);			
		} catch (CoreException e) {
			IStatus error = e.getStatus();
			// The exception is logged and not rethrown, so callers only see null.
			logError(error.getMessage(),error.getException());
		}
		
		return null;	
	}

	private QualifiedName composeKey(String id, String code) {
		return new QualifiedName(id, code);
	}
	
	public void bindLogService(LogService logService) {
		this.logService = logService;
	}
	
	public void unbindLogService(LogService logService) {
		// Unbinding a service that was already replaced keeps the newer one.
		if (this.logService == logService) {
			this.logService = null;
		}
	}
	
	private void logError(String message, Throwable throwable) {
    	// Without a bound LogService, errors are dropped.
    	if (logService == null) {
    		return;
    	}
    	logService.log(LogService.LOG_ERROR, message, throwable);		
	}
	
}
