// Stand-in for the ad SDK's impression info (outside code): which network served the ad and the
// placement it was served for.
package com.anythink.core.api;

public class ATAdInfo {
    private final int network_firm_id;
    private final String placement_id;

    public ATAdInfo(int network_firm_id, String placement_id) {
        this.network_firm_id = network_firm_id;
        this.placement_id = placement_id;
    }

    public int getNetworkFirmId() {
        return network_firm_id;
    }

    public String getNetworkPlacementId() {
        return placement_id;
    }

    /** The stand-in has no sub-channels. */
    public String getSubChannel() {
        return "";
    }

    @Override
    public String toString() {
        return "ATAdInfo{network_firm_id=" + network_firm_id + ", placement_id=" + placement_id + "}";
    }
}
