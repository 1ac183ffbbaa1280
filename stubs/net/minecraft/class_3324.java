// Stand-in for Minecraft's PlayerManager: the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcast ignores the overlay flag, sending every message as chat.
 */
public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public int method_14574() {
        return players.size();
    }

    public class_3222 method_14566(String name) {
        for (class_3222 player : players) {
            if (player.method_5477().getString().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 player : players) player.method_43496(message);
    }
}
