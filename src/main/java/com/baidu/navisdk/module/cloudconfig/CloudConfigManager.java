package com.baidu.navisdk.module.cloudconfig;

/**
 * The SDK's structured cloud configuration. No cloud server is reached here, so each part keeps
 * its defaults.
 */
public final class CloudConfigManager {
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();

    /** The prompt to turn Bluetooth on: whether it is on, and the hours between two prompts. */
    public static class BluetoothDialogConfig {
        public boolean enabled = true;
        public int intervalHours = 24;

        @Override
        public String toString() {
            return "BluetoothDialogConfig{enabled=" + enabled + ", intervalHours=" + intervalHours + "}";
        }
    }

    /** The end park's remaining stalls: asked for within this many seconds of arrival, every so many seconds. */
    public static class ParkConfig {
        public int remainThreshold = 15 * 60;
        public int loopIntervalSec = 3 * 60;
    }

    /** Guidance: charge-station tips of types 4 to 6 show within this many minutes of arrival. */
    public static class GuideConfig {
        public int chargeStationTipMaxRemainTime = 30;
    }

    /** The guide page: the multi-map's default state as a plan code; below 0 when not set. */
    public static class ProNaviConfig {
        public int defaultMultiMapState = -1;
    }

    /** General guide-page values: a yellow tip hides itself after this many seconds. */
    public static class CloudConfigData {
        public int yellowTipAutoHideSeconds = 8;
    }

    public final CloudConfigData cloudConfigData = new CloudConfigData();
    public final BluetoothDialogConfig bluetoothDialogConfig = new BluetoothDialogConfig();
    public final GuideConfig guideConfig = new GuideConfig();
    public final ParkConfig parkConfig = new ParkConfig();
    public final ProNaviConfig proNaviConfig = new ProNaviConfig();

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }
}
