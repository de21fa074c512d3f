/*
 * Keeps a growing list of frame resource ids and a cursor over it that starts at -1. Each poll
 * advances the cursor, and the pending check looks one past it.
 */
package com.valrotra.animation;

import java.util.ArrayList;

public class FrameResourceIds {

	
	private ArrayList<Integer> animationFrames;
	private int currentFrameIndex;

	/** constructor **/ 	
	FrameResourceIds(){
		animationFrames = new ArrayList<Integer>(200);
		resetFrames();
	}
	
	public synchronized int pollPendingFrame(){
		currentFrameIndex++;
		if(currentFrameIndex>=animationFrames.size()){
			// Past the end, the last id is returned again; on an empty list, get(-1) throws.
			currentFrameIndex = 	animationFrames.size()-1;
		}
		return animationFrames.get(currentFrameIndex);
	}
	
	public synchronized boolean hasPendingFrame(){
		return animationFrames.size()== 0 ? false: currentFrameIndex+1 < animationFrames.size();
	}
	
	public synchronized void resetFrames(){
		animationFrames.clear();
		currentFrameIndex = -1;
	}
	
	public synchronized void addFrames(ArrayList<Integer> frames){
		animationFrames.addAll(frames);
	}
}
