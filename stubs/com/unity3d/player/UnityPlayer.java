// Stand-in for the game engine's player (outside code): UnitySendMessage keeps each message the
// library sends to the game, as the game's scripts would receive it.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Each entry is {game_object, method, message}, in the order sent. */
    public static final List<String[]> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String game_object, String method, String message) {
        messages.add(new String[]{game_object, method, message});
    }
}
