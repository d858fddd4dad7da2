/*
 * Exposes the runtime bundle identifier as one shared constant.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

public class ExtRcpRuntime {
	
	public static final String ID = "com.ralvelor.s32ds.ext.rcp.runtime";	
	
}
