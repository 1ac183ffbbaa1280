// Stand-in for Minecraft's ScoreboardPlayerScore: one named score.
package net.minecraft;

/**
 * Unlike Minecraft's, keeps no scoreboard or objective link.
 */
public class class_267 {
    private final String name;
    private int score;

    public class_267(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public void method_1128(int score) {
        this.score = score;
    }
}
