/*
 * Holds one price-rank entry: a channel name and its unit id.
 */
package com.tencent.ads.models;

public class AdRank {
    public String channel;
    public String unitId;
}
