package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, the receiving side of the SDK's callbacks: each message is printed, as
 * the engine stand-in shows what reaches the game, and kept in order.
 */
public class UnityPlayer {
    private static final List<String[]> MESSAGES = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Nothing reaches a GameObject here, unlike Unity, which calls the named method on it.
        MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }

    /** Each message as {gameObject, method, message}. */
    public static List<String[]> messages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    public static void clear() {
        MESSAGES.clear();
    }
}
