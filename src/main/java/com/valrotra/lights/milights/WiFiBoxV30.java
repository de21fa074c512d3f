/*
 * Implements IWiFiBox for the version 3.0 bridge by delegating to the Controller singleton. Each
 * light command starts a new thread running its Controller calls, so these methods return at once
 * and do not throw the declared IOException themselves. Separate commands run on separate threads
 * and may reach the controller in any order. release and isWiFiBoxAlive instead call Controller's
 * static methods directly on the caller's thread.
 */
package com.valrotra.lights.milights;

import java.io.IOException;

class WiFiBoxV30 implements IWiFiBox {
    @Override
    public void off() throws IOException, IllegalArgumentException {

        Runnable commandOff = new Runnable() {
            @Override
            public void run() {
                Controller.INSTANCE.switchOnOff(false);
            }
        };

        new Thread(commandOff).start();
    }

    @Override
    public void on() throws IOException, IllegalArgumentException {

        Runnable commandOn = new Runnable() {
            @Override
            public void run() {
                Controller.INSTANCE.switchOnOff(true);
            }
        };

        new Thread(commandOn).start();
    }

    @Override
    public void white() throws IllegalArgumentException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Controller.INSTANCE.setWhite();
            }
        }).start();
    }

    @Override
    public void discoMode() throws IllegalArgumentException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Controller.INSTANCE.sendColor(getMaxColor());  // set max color before switching to disco mode
                // Within this one thread the calls run in order: full color, then disco, then a
                // slower disco speed.
                Controller.INSTANCE.setDisco();
                Controller.INSTANCE.slowerDisco();
            }
        }).start();
    }

    @Override
    public void brightness(final int value) throws IOException, IllegalArgumentException {

        Runnable commandBrightness = new Runnable() {
            @Override
            public void run() {
                Controller.INSTANCE.sendBrightness(value);
            }
        };

        new Thread(commandBrightness).start();
    }

    @Override
    public void color(final int value) throws IOException, IllegalArgumentException {

        Runnable commandColor = new Runnable() {
            @Override
            public void run() {
                Controller.INSTANCE.sendColor(value);
            }
        };

        new Thread(commandColor).start();
    }

    @Override
    public void maxBrightness() {

        Runnable commandMaxBrightness = new Runnable() {
            @Override
            public void run() {
                // Top of the brightness range: min plus range is 0 + 100 = 100, cast from float to
                // int.
                Controller.INSTANCE.sendBrightness((int) (getMinBrightness() + getRangeBrightness()));
            }
        };

        new Thread(commandMaxBrightness).start();
    }

    @Override
    public void release() {
        // Runs synchronously, unlike the light commands, so it does not wait for command threads
        // still running.
        Controller.release();
    }

    @Override
    public boolean isWiFiBoxAlive() {
        return Controller.isWiFiBoxAlive();
    }

    @Override
    public int getMaxColor() {
        // Fixed color upper bound, also used by discoMode before switching.
        return 255;
    }

    @Override
    public int getMinBrightness() {
        return 0;
    }

    @Override
    public float getRangeBrightness() {
        return 100;
    }
}
