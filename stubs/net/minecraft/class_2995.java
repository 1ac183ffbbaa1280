// Stand-in for Minecraft's ServerScoreboard: objectives by name and by display slot.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Adding an objective ignores criterion and render type and replaces one of the same name, where
 * Minecraft throws.
 */
public class class_2995 {
    private final Map<String, class_266> objectives = new HashMap<>();
    private final Map<Integer, class_266> slots = new HashMap<>();

    public class_266 method_1165(String name) {
        return objectives.get(name);
    }

    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType) {
        class_266 objective = new class_266(displayName);
        objectives.put(name, objective);
        return objective;
    }

    public void method_1194(class_266 objective) {
        objectives.values().remove(objective);
        slots.values().remove(objective);
    }

    public void method_1158(int slot, class_266 objective) {
        slots.put(slot, objective);
    }

    public class_266 method_1189(int slot) {
        return slots.get(slot);
    }

    public class_267 method_1180(String player, class_266 objective) {
        return objective.score(player);
    }
}
