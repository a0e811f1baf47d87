package com.baidu.navisdk.model.datastruct.chargestation;

/** Rules on charge stations. */
public final class ChargeStationUtils {
    private ChargeStationUtils() {
    }

    /** A tip names its station, so only a valid station with a name can be tipped. */
    public static boolean canShowTip(ChargeStation station) {
        return station != null && station.isValid() && station.getName() != null
                && !station.getName().isEmpty();
    }
}
