// Stand-in for the result object the native speech scorer (com.zentalia.jni) fills in.
// Only the fields the app reads: wordSize and logstring (the score sits after the last '|', before the last '}').
package com.zentalia.jni.model;

public class AnaResult {
	public int wordSize;
	public String logstring;
}
