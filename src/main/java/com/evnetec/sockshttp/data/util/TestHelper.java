/*
 * Singleton whose native methods return strings from a library loaded during class initialization.
 */
package com.evnetec.sockshttp.data.util;

public final class TestHelper {
	
	private TestHelper() {}
	
	public final static TestHelper instance = new TestHelper();
	
	public final native String gck();
	public final native String gdk();
	public final native String gck2();
	
	static {
		// If loading fails, class initialization fails and no native method can run.
		System.loadLibrary("test");
	}
	
}
