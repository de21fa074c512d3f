/*
 * Holds only the name of the shared preferences file, as a constant.
 */
package com.valrotra.sensoryboxservers;

public interface IMainLauncher {
	public static final String SENSORY_BOX_PREFS = "SensoryBoxPreferences";

}
