// Stand-in for Minecraft's ScoreboardObjective: a title and its scores.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Minecraft, holds its own scores, each made on first lookup.
 */
public class class_266 {
    private final class_2561 displayName;
    private final Map<String, class_267> scores = new LinkedHashMap<>();

    public class_266(class_2561 displayName) {
        this.displayName = displayName;
    }

    public class_2561 method_1114() {
        return displayName;
    }

    public Collection<class_267> getScores() {
        return scores.values();
    }

    class_267 score(String name) {
        return scores.computeIfAbsent(name, class_267::new);
    }
}
