/*
 * Holds the localized message templates for the extension-loading helpers. The static block runs
 * NLS.initializeMessages once, when the class loads, and that call fills each public static String
 * field from the bundle entry with the same name.
 */
package com.ralvelor.s32ds.ext.rcp.internal.runtime;

import org.eclipse.osgi.util.NLS;

public class CoreRuntimeMessages extends NLS
{
	/**
	 * Base name of the properties bundle. NLS binds entries by field name, so the field names
	 * below must match the keys in that bundle.
	 */
	private static final String BUNDLE_NAME = //$NON-NLS-1$
		"com.ralvelor.s32ds.ext.rcp.internal.runtime.core_runtime_messages"; //$NON-NLS-1$

	private CoreRuntimeMessages() {
		// Do not instantiate
	}

	public static String ExtensionDiagnostician_extension_declaration_error_0_1;
	public static String ExtensionDiagnostician_missed_required_0_attribute;
	public static String ExtensionDiagnostician_one_of_the_following_attributes_must_be_defined_0;
	public static String ExtensionDiagnostician_only_one_of_the_following_attributes_must_be_defined_0;
	public static String Extensions_NL;
	public static String Extensions_class_not_instance;
	public static String Extensions_e_implementation_not_found;
	public static String Extensions_e_extension_point_not_found;
	public static String Extensions_error_creating_executable_extension;
	public static String Extensions_caused_by;
	public static String Extensions_attribute_not_defined;
	public static String Extensions_undefined;
	public static String Extensions_more_that_one_mplementation;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CoreRuntimeMessages.class);
	}
}
