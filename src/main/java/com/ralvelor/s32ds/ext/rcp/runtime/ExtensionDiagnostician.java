/*
 * Checks attributes of an extension's configuration element and writes diagnostic trees to a
 * bundle's error log. Both validators return either a node with one message or the shared OK
 * instance, and log walks a tree depth-first.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import com.ralvelor.s32ds.ext.rcp.internal.runtime.CoreRuntimeMessages;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;

/**
 * Extension document validator
 *
 */
public class ExtensionDiagnostician {
	/**
	 * Validate required attributes
	 * 
	 * @param configurationElement element to check
	 * @param names                required attribute names
	 * 
	 * @return document with messages
	 */
	public static ExtensionDiagnostic validateRequiredAttributes(IConfigurationElement configurationElement,
			String... names) {
		// Stops at the first missing attribute, so only one is reported; with no names the loop is
		// skipped and OK is returned.
		for (String attributeName : names) {
			if (configurationElement.getAttribute(attributeName) == null) {
				return new ExtensionDiagnostic(configurationElement, NLS
						.bind(CoreRuntimeMessages.ExtensionDiagnostician_missed_required_0_attribute, attributeName));
			}
		}

		// The shared OK node throws on addChild, so callers must not attach children to it.
		return ExtensionDiagnostic.OK;
	}

	/**
	 * Validate variant of attributes
	 * 
	 * @param configurationElement element to validate
	 * @param names                attributes
	 * 
	 * @return document with messages
	 */
	public static ExtensionDiagnostic validateAttributesChoice(IConfigurationElement configurationElement,
			String... names) {
		// Only attributes that are present are kept; for names a,b with only b set the list holds
		// one value and the check passes.
		List<String> values = Arrays.stream(names).map(n -> configurationElement.getAttribute(n))
				.filter(Objects::nonNull).collect(Collectors.toList());

		if (values.isEmpty()) {
			// Both messages list every candidate name, not just the ones found.
			return new ExtensionDiagnostic(configurationElement, NLS.bind(
					CoreRuntimeMessages.ExtensionDiagnostician_one_of_the_following_attributes_must_be_defined_0,
					String.join(",", names)));
		} else if (values.size() > 1) {
			return new ExtensionDiagnostic(configurationElement, NLS.bind(
					CoreRuntimeMessages.ExtensionDiagnostician_only_one_of_the_following_attributes_must_be_defined_0,
					String.join(",", names)));
		}

		return ExtensionDiagnostic.OK;
	}

	public static void log(RcpBundle bundle, ExtensionDiagnostic diagnostic) {
		// A valid node has no message and no invalid descendant, so its whole subtree is skipped.
		if (diagnostic.isOK()) {
			return;
		}

		// Nodes without a message, such as an empty root, only group children.
		if (diagnostic.getMessage() != null) {
			bundle.logError(NLS.bind(CoreRuntimeMessages.ExtensionDiagnostician_extension_declaration_error_0_1,
					diagnostic.getMessage(), Extensions.printHierarchy(diagnostic.getElement())));
		}

		diagnostic.getChildren().stream().forEach(c -> log(bundle, c));
	}
}
