/*
 * Wraps one statusHandler configuration element so that the status handler service can read its
 * plugin and code attributes and create its handler class. validate requires name, plugin, code
 * and class together, and ExampleApplication registers the descriptor only when that passes. The
 * getters read the element's attributes on every call and keep no copy.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.example;

import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostic;
import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostician;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandler;
import com.ralvelor.s32ds.ext.rcp.runtime.IStatusHandlerDescriptor;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpConfigurationElementDescriptor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A statusHandler element of the example's extension point.
 */
public class StatusHandlerDescriptor extends RcpConfigurationElementDescriptor implements IStatusHandlerDescriptor {
	public static final String PLUGIN_ATTRIBUTE = "plugin"; //$NON-NLS-1$
	public static final String CODE_ATTRIBUTE = "code"; //$NON-NLS-1$
	public static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	public StatusHandlerDescriptor(IConfigurationElement element) {
		super(element);
	}

	@Override
	public ExtensionDiagnostic validate() {
		return ExtensionDiagnostician.validateRequiredAttributes(element, NAME_ATTRIBUTE, PLUGIN_ATTRIBUTE, CODE_ATTRIBUTE, CLASS_ATTRIBUTE);
	}

	@Override
	public IStatusHandler createExecutable() throws CoreException {
		// Instantiates the class named by the class attribute as an IStatusHandler; failure
		// surfaces as a CoreException.
		return Extensions.createExecutableExtension(element, CLASS_ATTRIBUTE, IStatusHandler.class);
	}

	@Override
	public String getPlugin() {
		return element.getAttribute(PLUGIN_ATTRIBUTE);
	}

	@Override
	public String getCode() {
		// The code is the raw attribute text, and the service compares it as text, so "042" does
		// not match a status code of 42.
		return element.getAttribute(CODE_ATTRIBUTE);
	}
}
