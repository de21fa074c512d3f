package com.valrotra.sensoryboxservers;

/**
 * A status message under its bundle key with its status code, or a bare status code.
 */
public interface IHandleMessage {

	
	void sendMessage(String bundleKey, String message, int statusCode);
	void sendEmptyMessage(int what);

}
