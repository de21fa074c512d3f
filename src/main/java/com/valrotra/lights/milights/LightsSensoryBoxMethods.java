/*
 * Wraps one IWiFiBox and exposes its light operations as named request handlers in the inherited
 * methodsMap, which LightsManager reaches through runMethod. Each handler checks its parameter
 * count, calls a synchronized method that drives the box and returns REQ_SUC. Every operation and
 * release synchronize on this object, so commands to one box run one at a time and none overlaps
 * release.
 */
package com.valrotra.lights.milights;

import android.graphics.Color;
import android.util.Log;

import com.valrotra.sensoryboxservers.ProcessMessageActivity;
import com.valrotra.sensoryboxservers.SensoryBoxMethodSafeRunnable;
import com.valrotra.sensoryboxservers.SensoryBoxMethods;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class LightsSensoryBoxMethods extends SensoryBoxMethods {
	private static final String TAG = LightsSensoryBoxMethods.class.getName();
	private IWiFiBox lightsWifiBox;

	LightsSensoryBoxMethods(final IWiFiBox wiFiBox) {
		lightsWifiBox = wiFiBox;
		methodsMap = new HashMap<>();
		methodsMap.put("TurnOnLights", new SensoryBoxMethodSafeRunnable() {
				@Override protected String run(ArrayList<String> parameters)
						throws Exception {
					LightsSensoryBoxMethods.this.TurnOnLights();
					return ProcessMessageActivity.REQ_SUC;
			}
		});
		methodsMap.put("WhiteLight", new SensoryBoxMethodSafeRunnable() {
			@Override protected String run(ArrayList<String> parameters)
					throws Exception {
				LightsSensoryBoxMethods.this.WhiteLight();
				return ProcessMessageActivity.REQ_SUC;
			}
		});
		methodsMap.put("TurnOffLights", new SensoryBoxMethodSafeRunnable() {
			@Override protected String run(ArrayList<String> parameters)
					throws Exception {
				LightsSensoryBoxMethods.this.TurnOffLights();
				return ProcessMessageActivity.REQ_SUC;
			}
		});
		methodsMap.put("DiscoMode", new SensoryBoxMethodSafeRunnable() {
			@Override protected String run(ArrayList<String> parameters) 
					throws Exception {
				LightsSensoryBoxMethods.this.DiscoMode();
				return ProcessMessageActivity.REQ_SUC;
			}
		});
		methodsMap.put("SetLightColor", new SensoryBoxMethodSafeRunnable() {
			@Override protected String run(ArrayList<String> parameters)
					throws Exception {
				// SetLightColor reads only the first three parameters, as red, green and blue.
				if(parameters.size() != 4) {
					return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
				}
				LightsSensoryBoxMethods.this.SetLightColor(parameters);
				return ProcessMessageActivity.REQ_SUC;
			}
		});
		methodsMap.put("SetHSVLightColor", new SensoryBoxMethodSafeRunnable() {
			@Override protected String run(ArrayList<String> parameters)
					throws Exception {
				if(parameters.size() != 1) {
					return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
				}
				LightsSensoryBoxMethods.this.SetHSVLightColor(parameters);
				return ProcessMessageActivity.REQ_SUC;
			}
		});
		methodsMap.put("SetLightBrightness", new SensoryBoxMethodSafeRunnable() {
			@Override protected String run(ArrayList<String> parameters)
					throws Exception {
				if(parameters.size() != 1) {
					return ProcessMessageActivity.REQ_ERR_INCORRECT_NUMBER_OF_PARAM;
				}
				LightsSensoryBoxMethods.this.SetLightBrightness(parameters);
				return ProcessMessageActivity.REQ_SUC;
			}
		});
	}

	private synchronized void SetLightBrightness(final ArrayList<String> parameters) throws IOException {
		String brigthnessString = parameters.get(0);
		// Maps a fraction onto the box's brightness range: the parsed float times
		// getRangeBrightness, truncated, then added to getMinBrightness. For example "0.5" gives
		// the minimum plus half the range, rounded toward zero.
		int brightness = lightsWifiBox.getMinBrightness() + (int)(Float.parseFloat(brigthnessString) * lightsWifiBox.getRangeBrightness());
		lightsWifiBox.brightness(brightness);
	}

	/**
	 * Turns the lights on, then passes the single parameter to color as an integer without
	 * conversion.
	 */
	private synchronized void SetHSVLightColor(final ArrayList<String> parameters) throws IOException {
		lightsWifiBox.on();
		lightsWifiBox.color(Integer.parseInt(parameters.get(0)));
	}

	private synchronized void SetLightColor(final ArrayList<String> parameters) throws IOException {
		int red = Integer.parseInt(parameters.get(0));
		int green = Integer.parseInt(parameters.get(1));
		int blue = Integer.parseInt(parameters.get(2));
		int ARGB = Color.argb(255, red, green, blue);
		float[] hsv = new float[3];
		Color.colorToHSV(ARGB, hsv);
		// Scales the hue from 0..360 degrees to 0..255.
		int milightValue = (int) ((hsv[0] / 360f) * 255f);
		//Translate hue to correct Milight value.
		if(milightValue > 0xC0) {
			// Hues above 0xC0 wrap toward the top: magenta (255,0,255) has hue 300, which scales
			// to 212, and 0x3e - (212 - 0xC1) + 0xC1 gives 236.
			milightValue = 0x3e - (milightValue - 0xC1) + 0xC1;
		} else {
			// Otherwise the scale is reversed from 0xC0: red (hue 0) gives 192, and blue (hue 240,
			// scaled to 170) gives 22.
			milightValue = 0xC0 - milightValue;
		}
		lightsWifiBox.color(milightValue);
		lightsWifiBox.on();
	}

	private synchronized void DiscoMode() throws IOException {
		lightsWifiBox.discoMode();
	}

	private synchronized void TurnOffLights() throws IOException {
		lightsWifiBox.off();
	}

	private synchronized void WhiteLight() throws IOException {
		lightsWifiBox.on();
		lightsWifiBox.white();
	}

	private synchronized void TurnOnLights() throws IOException {
		lightsWifiBox.on();
	}

	/**
	 * Called by LightsManager.initialState to set white light at maximum brightness.
	 */
	synchronized void defaultState() throws IOException {
		lightsWifiBox.white();
		lightsWifiBox.maxBrightness();
	}

	synchronized boolean isWiFiBoxAlive() {
		return lightsWifiBox.isWiFiBoxAlive();
	}

	@Override
	public synchronized void release() {
		// Exceptions from the box release are only logged, so super.release always runs. Clearing
		// the field makes a second call log a warning instead of releasing the box twice.
		if(lightsWifiBox != null) {
			try {
				lightsWifiBox.release();
			} catch(Exception ex) {
				if(ProcessMessageActivity.debugMode && ProcessMessageActivity.debugLightsMode) {
					Log.e(TAG, "release: this.lightsWifiBox.release()", ex);
				}
			}
			lightsWifiBox = null;
		} else {
			if(ProcessMessageActivity.debugMode) {
				Log.w(TAG, "release: skipped because this.lightsWifiBox is already null ");
			}
		}
		super.release();
	}
}
