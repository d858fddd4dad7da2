/*
 * Finds the configuration elements contributed to an Eclipse extension point and turns them into
 * typed objects. The main path runs from createImplementation or createSimpleExecutableExtensions
 * to getConfigrationElements, which keeps matching top-level elements, and then to
 * createExecutableExtension, which wraps safeCreateExecutableExtension and checks the type.
 * Failures are logged through RcpCoreActivator and become skipped elements or nulls. The
 * deprecated methods instead search every element tree recursively and log through Log.
 * printHierarchy and the toString overloads render an element's place in plugin.xml for messages.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import com.ralvelor.s32ds.ext.rcp.internal.runtime.CoreRuntimeMessages;
import com.ralvelor.s32ds.ext.rcp.internal.runtime.RcpCoreActivator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public final class Extensions {

	private Extensions( ) {
		// Cannot be instantiated
	}

	/**
	 * Returns the first element whose attributeName yields an instance of extensionClass, or null
	 * after logging. attributeName is also the only required attribute, so elements that leave it
	 * blank never reach creation. Several candidates are not refused: their contributors are
	 * logged as an error, and the first one that creates successfully still wins, in registry
	 * order.
	 */
	public static <T> T createImplementation( final String namespace, final String extensionPointName, String elementName, String attributeName, final Class<T> extensionClass ) {
		Assert.isNotNull( extensionClass, "extensionClass" ); //$NON-NLS-1$

		final List<IConfigurationElement> elements = getConfigrationElements( namespace, extensionPointName, elementName, attributeName );

		if ( elements.size( ) > 1 ) {
			// The names go into a set, so two elements from one contributor are named once, and
			// elements without a contributor are left out.
			Set<String> producers = elements.stream( ).map( it -> it.getContributor( )).filter( it -> it != null ).map( it -> it.getName( )).collect( Collectors.toSet( ));

			RcpCoreActivator.getInstance( ).logError( String.format( CoreRuntimeMessages.Extensions_more_that_one_mplementation, extensionClass.getName( ), String.join( CoreRuntimeMessages.Extensions_NL, producers )));
		}

		// A candidate that failed to create or had the wrong type was already logged, so the loop
		// goes on and a later candidate can still be returned.
		for ( IConfigurationElement element : elements )
		{
			T extension = createExecutableExtension( element, attributeName, extensionClass );
			if ( extension != null ) {
				return extension;
			}
		}

		RcpCoreActivator.getInstance( ).logError( String.format( CoreRuntimeMessages.Extensions_e_implementation_not_found, extensionClass.getName( ) ) );
		return null;
	}

	/**
	 * Creates one instance per usable element, in registry order. Failed or mistyped elements are
	 * logged and left out, so the list may be empty but is never null.
	 */
	public static <T> List<T> createSimpleExecutableExtensions( String namespace, String extensionPointName, String elementName, String attributeName, Class<T> extensionClass ) {
		Assert.isNotNull( extensionClass, "extensionClass" ); //$NON-NLS-1$

		final List<IConfigurationElement> elements = getConfigrationElements( namespace, extensionPointName, elementName, attributeName );

		final List<T> extensions = new ArrayList<>( );
		for ( IConfigurationElement element : elements )
		{
			T extension = createExecutableExtension( element, attributeName, extensionClass );
			if ( extension != null ) {
				extensions.add( extension );
			}
		}

		return extensions;
	}

	/**
	 * Collects the top-level elements named elementName across all extensions of the point; their
	 * children are not searched. With no required attributes, every name match is kept. A missing
	 * point is logged and yields an immutable empty list.
	 */
	public static List<IConfigurationElement> getConfigrationElements( final String namespace, final String extensionPointName, final String elementName, final String... requiredAttributes )
	{
		Assert.isNotNull( namespace, "namespace" ); //$NON-NLS-1$
		Assert.isNotNull( extensionPointName, "extensionPointName" ); //$NON-NLS-1$
		Assert.isNotNull( elementName, "elementName" ); //$NON-NLS-1$
		Assert.isNotNull( requiredAttributes, "requiredAttributes" ); //$NON-NLS-1$
		for ( int i = 0; i < requiredAttributes.length; i++ )
		{
			Assert.isNotNull( requiredAttributes[ i ], "requiredAttributes[" + i + "]" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		final IExtensionRegistry registry = RegistryFactory.getRegistry( );
		final IExtensionPoint ep = registry.getExtensionPoint( namespace, extensionPointName );
		if ( ep == null )
		{
			RcpCoreActivator.getInstance( ).logError( String.format( CoreRuntimeMessages.Extensions_e_extension_point_not_found, namespace, extensionPointName ) );
			return Collections.emptyList( );
		}

		IExtension[] extensions = ep.getExtensions( );
		List<IConfigurationElement> result = new ArrayList<>( );

		for ( int i = 0; i < extensions.length; i++ )
		{
			IExtension extension = extensions[ i ];
			IConfigurationElement[] elements = extension.getConfigurationElements( );
			for ( IConfigurationElement element : elements )
			{
				if ( elementName.contentEquals( element.getName( ) ) ) {
					// elements missing a required attribute are skipped
					boolean valid = true;
					for ( String attribute : requiredAttributes )
					{
						final String value = element.getAttribute( attribute );
						// A value that is only whitespace, such as "  ", counts as missing.
						// Because of the break, only the first missing attribute of an element is
						// logged.
						if ( value == null || value.trim( ).isEmpty( ) ) {
							RcpCoreActivator.getInstance( )
									.logError( createErrorMessage( element, String.format( CoreRuntimeMessages.Extensions_attribute_not_defined, attribute ) ) );
							valid = false;
							break;
						}
					}

					if ( valid ) {
						result.add( element );
					}

				}
			}
		}

		return result;
	}

	/**
	 * Returns null when creation failed, which was already logged, or when the object is not an
	 * instance of extensionClass; that case is logged with both class names. The isInstance check
	 * backs the unchecked cast.
	 */
	@SuppressWarnings( "unchecked" )
	public static <T> T createExecutableExtension( IConfigurationElement configurationElement, String attributeName, Class<T> extensionClass )
	{
		Assert.isNotNull( extensionClass, "extensionClass" ); //$NON-NLS-1$

		Object extensionInstance = safeCreateExecutableExtension( configurationElement, attributeName );

		if ( extensionInstance == null )
		{
			return null;
		}

		if ( !extensionClass.isInstance( extensionInstance ) )
		{
			RcpCoreActivator.getInstance( ).logError( createErrorMessage( configurationElement, String.format( CoreRuntimeMessages.Extensions_class_not_instance, extensionInstance.getClass( ).getName( ), extensionClass.getName( ) ) ) );
			return null;
		}

		return (T) extensionInstance;
	}

	/**
	 * A CoreException is logged with its status message and the element's context and becomes
	 * null. Other exceptions are not caught and reach the caller.
	 */
	public static Object safeCreateExecutableExtension( IConfigurationElement configurationElement, String attributeName )
	{
		Assert.isNotNull( configurationElement, "configurationElement" ); //$NON-NLS-1$
		Assert.isNotNull( attributeName, "attributeName" ); //$NON-NLS-1$

		try
		{
			return configurationElement.createExecutableExtension( attributeName );
		}
		catch ( CoreException ex )
		{
			RcpCoreActivator.getInstance( ).logError( createErrorMessage( configurationElement, String.format( CoreRuntimeMessages.Extensions_caused_by, ex.getStatus( ).getMessage( ) ) ), ex );
		}

		return null;
	}

	/**
	 * Fills the template with the extension point identifier, the contributor name and message, in
	 * that order. Extensions_undefined stands in when there is no declaring extension or no
	 * contributor.
	 */
	private static String createErrorMessage( IConfigurationElement configurationElement, String message )
	{
		final IExtension declaringExtension = configurationElement.getDeclaringExtension( );
		final String uniqueIdentifier = declaringExtension == null ? CoreRuntimeMessages.Extensions_undefined : declaringExtension.getExtensionPointUniqueIdentifier( );
		final IContributor contributor = configurationElement.getContributor( );
		final String contributorName = contributor == null ? CoreRuntimeMessages.Extensions_undefined : contributor.getName( );
		return String.format( CoreRuntimeMessages.Extensions_error_creating_executable_extension, uniqueIdentifier, contributorName, message );
	}

	/**
	 * Returns the first match of getExecutableExtensions, which matches propertyName at any depth.
	 * An empty result is logged through Log and gives null. Unlike createImplementation, several
	 * matches are not logged.
	 */
	@Deprecated
	public static <T> T getImplementation( final String namespace, final String extensionPointName, final String propertyName, String attributeName, final Class<T> extensionClass )
	{
		Assert.isNotNull( namespace, "namespace" ); //$NON-NLS-1$
		Assert.isNotNull( extensionPointName, "extensionPointName" ); //$NON-NLS-1$
		Assert.isNotNull( propertyName, "propertyName" ); //$NON-NLS-1$
		Assert.isNotNull( attributeName, "attributeName" ); //$NON-NLS-1$
		Assert.isNotNull( extensionClass, "extensionClass" ); //$NON-NLS-1$

		List<T> result = getExecutableExtensions( namespace, extensionPointName, propertyName,
				attributeName, extensionClass );
		if ( result.size( ) == 0 )
		{
			String error = String.format( CoreRuntimeMessages.Extensions_e_implementation_not_found, extensionClass.getName( ) );
			Log.logError( error );
			return null;
		}

		return result.get( 0 );
	}

	/**
	 * Runs readElement over every top-level element, so descendants are searched too. The returned
	 * list is mutable and may be empty.
	 */
	@Deprecated
	public static <T> List<T> getExecutableExtensions( final String namespace, final String extensionPointName, final String propertyName, final String attributeName, final Class<T> extensionClass )
	{
		Assert.isNotNull( namespace, "namespace" ); //$NON-NLS-1$
		Assert.isNotNull( extensionPointName, "extensionPointName" ); //$NON-NLS-1$
		Assert.isNotNull( propertyName, "propertyName" ); //$NON-NLS-1$
		Assert.isNotNull( attributeName, "attributeName" ); //$NON-NLS-1$
		Assert.isNotNull( extensionClass, "extensionClass" ); //$NON-NLS-1$

		List<T> result = new ArrayList<>( );

		List<IConfigurationElement> elements = getConfigrationElements( namespace, extensionPointName );
		for ( IConfigurationElement element : elements )
		{
			readElement( element, propertyName, attributeName, extensionClass, result );
		}

		return result;
	}

	/**
	 * Returns every top-level element of every extension without filtering, always in a new
	 * ArrayList, even when the point is missing.
	 */
	@Deprecated
	public static List<IConfigurationElement> getConfigrationElements( final String namespace, final String extensionPointName )
	{
		Assert.isNotNull( namespace, "namespace" ); //$NON-NLS-1$
		Assert.isNotNull( extensionPointName, "extensionPointName" ); //$NON-NLS-1$

		final IExtensionRegistry registry = RegistryFactory.getRegistry( );
		final IExtensionPoint ep = registry.getExtensionPoint( namespace, extensionPointName );
		List<IConfigurationElement> result = new ArrayList<>( );
		if ( ep == null )
		{
			String message = String.format( CoreRuntimeMessages.Extensions_e_extension_point_not_found, namespace, extensionPointName );
			Log.logError( message );
			return result;
		}

		IExtension[] extensions = ep.getExtensions( );
		if ( extensions.length == 0 )
		{
			return result;
		}

		for ( int i = 0; i < extensions.length; i++ )
		{
			IExtension extension = extensions[ i ];
			IConfigurationElement[] elements = extension.getConfigurationElements( );
			if ( elements.length == 0 )
			{
				continue;
			}
			result.addAll( Arrays.asList( elements ) );
		}

		return result;
	}

	/**
	 * Walks the tree depth-first, checking the element before its children. For example,
	 * <a><b/></a> with both names matching yields a, then b.
	 */
	@Deprecated
	private static <T> void readElement( IConfigurationElement element, String propertyName,
			String attributeName, Class<T> extensionClass, List<T> result )
	{
		if ( propertyName.equals( element.getName( ) ) )
		{
			createExtension( element, attributeName, extensionClass, result );
		}

		IConfigurationElement[] children = element.getChildren( );
		for ( int i = 0; i < children.length; i++ )
		{
			readElement( children[ i ], propertyName, attributeName, extensionClass, result );
		}
	}

	/**
	 * An instance whose runtime class is not assignable to extensionClass is dropped without a log
	 * entry. A CoreException's status goes to Log.log.
	 */
	@Deprecated
	@SuppressWarnings( "unchecked" )
	private static <T> void createExtension( IConfigurationElement element, String attributeName,
			Class<T> extensionClass, List<T> result )
	{
		try
		{
			Object extensionInstance = element.createExecutableExtension( attributeName );
			if ( extensionClass.isAssignableFrom( extensionInstance.getClass( ) ) )
			{
				result.add( (T) extensionInstance );
			}
		}
		catch ( CoreException ex )
		{
			Log.log( ex.getStatus( ) );
		}
	}

	/**
	 * Follows getParent until it returns something other than a configuration element; for a
	 * top-level element that is its IExtension, which is included and ends the walk.
	 */
	public static String printHierarchy( IConfigurationElement element )
	{
		List<Object> hierarchy = new ArrayList<>( );

		Object current = element;
		while ( current != null )
		{
			hierarchy.add( current );

			if ( current instanceof IConfigurationElement )
			{
				current = ( (IConfigurationElement) current ).getParent( );
			}
			else
			{
				current = null;
			}
		}

		// The list is reversed so the extension comes first, and each level is indented four more
		// spaces. For contributor c with <a> holding <b>, the lines are "at c/plugin.xml", "at
		// <extension point=...>", "at     <a>" and "at         <b>".
		Collections.reverse( hierarchy );

		StringBuilder builder = new StringBuilder( );
		StringBuilder prefixBuilder = new StringBuilder( );
		for ( Object object : hierarchy )
		{
			builder.append( "at " );
			builder.append( prefixBuilder.toString( ) );

			if ( object instanceof IExtension )
				builder.append( toString( (IExtension) object ) );
			else if ( object instanceof IConfigurationElement )
				builder.append( toString( (IConfigurationElement) object ) );

			builder.append( "\n" );
			prefixBuilder.append( "    " );
		}

		return builder.toString( );
	}

	public static String toString( IExtension extension )
	{
		return extension.getContributor( ).getName( ) +
				"/plugin.xml\n" +
				"at " +
				"<extension point=\"" + extension.getExtensionPointUniqueIdentifier( ) + "\">";
	}

	/**
	 * Writes only the opening tag, with attributes in getAttributeNames order, for example <page
	 * id="p1">. Values are inserted unescaped, and no children are written.
	 */
	public static String toString( IConfigurationElement element )
	{
		StringBuilder builder = new StringBuilder( );
		builder.append( "<" ).append( element.getName( ) );

		String[] attributeNames = element.getAttributeNames( );
		if ( attributeNames.length > 0 )
		{
			builder.append( " " );
			builder.append( String.join( " ", Arrays.stream( attributeNames ).map( a -> a + "=\"" + element.getAttribute( a ) + "\"" ).collect( Collectors.toList( ) ) ) );
		}

		builder.append( ">" );
		return builder.toString( );
	}

}
