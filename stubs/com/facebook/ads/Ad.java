// Stand-in for Facebook Audience Network's Ad: the common face of the loaded ads the listeners
// are handed (the project reads only the placement id).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
