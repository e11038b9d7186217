// Stand-in for Unity's UnityPlayer: the game engine is not here. UnitySendMessage prints each
// message and keeps it, so the example and the tests can read what the game would receive.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, as "object.method(param)". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String object, String method, String param) {
        String message = object + "." + method + "(" + param + ")";
        messages.add(message);
        System.out.println("UnitySendMessage: " + message);
    }
}
