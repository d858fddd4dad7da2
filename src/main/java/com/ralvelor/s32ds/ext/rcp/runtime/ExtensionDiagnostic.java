package com.ralvelor.s32ds.ext.rcp.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * 
 *         Extension diagnostic result-document
 *
 */
public class ExtensionDiagnostic {
	/**
	 * Shared valid result with no element, no message and no children. Adding children throws, so
	 * create a new instance before attaching any.
	 */
	public static final ExtensionDiagnostic OK = new ExtensionDiagnostic() {
		@Override
		public void addChild(ExtensionDiagnostic diagnostic) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void addChildren(List<ExtensionDiagnostic> diagnostics) {
			throw new UnsupportedOperationException();
		}
	};

	private final IConfigurationElement element;
	private final String message;
	private final List<ExtensionDiagnostic> children = new ArrayList<ExtensionDiagnostic>();

	/**
	 * Create document node
	 *
	 * @param element relative configuration element, if it is {@code null} - node
	 *                considered as empty root for other nodes
	 * @param message diagnostic message, if is is {@code null} - node assumed as
	 *                valid.
	 */
	public ExtensionDiagnostic(IConfigurationElement element, String message) {
		this.element = element;
		this.message = message;
	}

	public ExtensionDiagnostic() {
		this(null, null);
	}

	public ExtensionDiagnostic(IConfigurationElement element, String message, ExtensionDiagnostic diagnostic) {
		this(element, message);
		addChild(diagnostic);
	}

	public ExtensionDiagnostic(IConfigurationElement element, String message, List<ExtensionDiagnostic> diagnostics) {
		this(element, message);
		addChildren(diagnostics);
	}

	public IConfigurationElement getElement() {
		return element;
	}

	/**
	 * Get error message
	 * 
	 * @return message or {@code null}
	 */
	public String getMessage() {
		return message;
	}

	public void addChild(ExtensionDiagnostic diagnostic) {
		children.add(diagnostic);
	}

	public void addChildren(List<ExtensionDiagnostic> diagnostics) {
		children.addAll(diagnostics);
	}

	public List<ExtensionDiagnostic> getChildren() {
		// Read-only view; changes go only through addChild and addChildren.
		return Collections.unmodifiableList(children);
	}

	/**
	 * 
	 * @return {@code true} if no message is defined and all children are valid
	 */
	public boolean isOK() {
		if (message != null) {
			return false;
		}

		// Recursive, so one message anywhere in the subtree makes the whole tree invalid. A node
		// with no message and no children is valid.
		return !children.stream().filter(c -> !c.isOK()).findAny().isPresent();
	}
}
