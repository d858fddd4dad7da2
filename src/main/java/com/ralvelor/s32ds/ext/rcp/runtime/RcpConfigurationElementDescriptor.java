package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Represent configuration element declaration in extension points
 *
 */
public abstract class RcpConfigurationElementDescriptor implements ExtensionValidator {
	public static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$

	protected final IConfigurationElement element;

	public RcpConfigurationElementDescriptor(IConfigurationElement element) {
		this.element = element;
	}

	public IConfigurationElement getElement() {
		return element;
	}

	/**
	 * Get attribute {@value #NAME_ATTRIBUTE}
	 * 
	 * @return name
	 */
	public String getName() {
		// Null when the attribute is not declared; validateRequiredAttributes relies on that null.
		return element.getAttribute(NAME_ATTRIBUTE);
	}
}
