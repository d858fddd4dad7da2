package com.ralvelor.s32ds.ext.rcp.runtime;

/**
 * The result can go to ExtensionDiagnostician.log, which writes only invalid nodes.
 */
public interface ExtensionValidator {
	/**
	 * Validate element declaration
	 * 
	 * @return diagnostic document with error messages
	 */
	public ExtensionDiagnostic validate();
}
