package com.baidu.navisdk.model.datastruct.chargestation;

import android.os.Bundle;

/**
 * A charge station along the route, as the engine describes it: where it lies (metres from the
 * route's start), its group (0 for none), charge type, name, charge amount and whether the car is
 * inside it.
 */
public class ChargeStation {
    /** What the engine knows of the car at this station: insideState 1 while the car is in it. */
    public static class StationInfo {
        private final int insideState;

        public StationInfo(int insideState) {
            this.insideState = insideState;
        }

        public int getInsideState() {
            return insideState;
        }
    }

    private final boolean valid;
    private final int addDist;
    private final int groupId;
    private final int chargeType;
    private final String name;
    private final int chargeAmount;
    private final StationInfo stationInfo;

    public ChargeStation(boolean valid, int addDist, int groupId, int chargeType, String name,
            int chargeAmount, int insideState) {
        this.valid = valid;
        this.addDist = addDist;
        this.groupId = groupId;
        this.chargeType = chargeType;
        this.name = name;
        this.chargeAmount = chargeAmount;
        this.stationInfo = new StationInfo(insideState);
    }

    /** Reads the engine's keys; null when the bundle names no station. */
    public static ChargeStation fromBundle(Bundle bundle) {
        String name = bundle.getString("strName");
        if (name == null) {
            return null;
        }
        return new ChargeStation(bundle.getBoolean("bIsValid", true), bundle.getInt("nAddDist"),
                bundle.getInt("nGroupId"), bundle.getInt("nChargeType"), name,
                bundle.getInt("nChargeAmount"), bundle.getInt("nInsideState"));
    }

    public boolean isValid() {
        return valid;
    }

    public int getAddDist() {
        return addDist;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getChargeType() {
        return chargeType;
    }

    public String getName() {
        return name;
    }

    public int getChargeAmount() {
        return chargeAmount;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    @Override
    public String toString() {
        return "ChargeStation{" + name + ", addDist=" + addDist + ", group=" + groupId + ", type="
                + chargeType + ", inside=" + stationInfo.insideState + ", valid=" + valid + "}";
    }
}
