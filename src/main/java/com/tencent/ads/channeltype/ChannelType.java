/*
 * Lists the ad networks a channel can belong to, maps each one to the AdChannel that handles it,
 * and turns configuration text into a constant.
 */
package com.tencent.ads.channeltype;

import java.util.Locale;

import com.tencent.ads.channeltype.admob.AdMobChannel;
import com.tencent.ads.channeltype.adpangle.AdpangleChannel;
import com.tencent.ads.channeltype.video.applovin.AppLovinRewardedVideo;
import com.tencent.ads.channeltype.facebook.FacebookChannel;
import com.tencent.ads.channeltype.ironsource.IronSourceChannel;
import com.tencent.ads.channeltype.unity.UnityChannel;
import com.tencent.ads.channeltype.vungle.VungleChannel;

/**
 * Each constant carries its own name as its string, and ParseType matches lowercase text against
 * the constant names.
 */
public enum ChannelType {
    Null(""),
    vungle("vungle"),
    unity("unity"),
    sprinkle("sprinkle"),
    facebook("facebook"),
    admob("admob"),
    applovin("applovin"),
    mintegral("mintegral"),
    ironsource("ironsource"),
    adcolony("adcolony"),
    adpangle("adpangle"),
    mopub("mopub"),
    ;
    private String _name = "";

    private ChannelType(String name) {
        this._name = name;
    }

    /**
     * Returns the singleton of the matching channel class; sprinkle, mintegral, adcolony, mopub
     * and Null have no case and all get DefaultChannel.
     */
    public AdChannel Manager() {
        switch (this) {
            case vungle:
                return VungleChannel.getInstance();
            case unity:
                return UnityChannel.getInstance();
            case facebook:
                return FacebookChannel.getInstance();
            case admob:
                return AdMobChannel.getInstance();
            case applovin:
                return AppLovinRewardedVideo.getInstance();
            case ironsource:
                return IronSourceChannel.getInstance();
            case adpangle:
                return AdpangleChannel.getInstance();
            default:
                return DefaultChannel.getInstance();
        }
    }

    public String GetName() {
        return _name;
    }

    /**
     * Lowercases with Locale.ROOT so the result does not change with the device language. Unknown
     * text and null input throw inside the try and leave Null: "AdMob" gives admob, while "Null"
     * gives Null only through the exception, since "null" is not a constant.
     */
    static public ChannelType ParseType(String _type_name) {
        ChannelType _type = Null;
        try {
            _type = ChannelType.valueOf(_type_name.toLowerCase(Locale.ROOT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _type;
    }
}
