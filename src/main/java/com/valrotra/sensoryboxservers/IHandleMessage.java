package com.valrotra.sensoryboxservers;

/**
 * A text message with description and color, or a bare code.
 */
public interface IHandleMessage {

	
	void sendMessage(String text, String description, int color);
	void sendEmptyMessage(int what);

}
