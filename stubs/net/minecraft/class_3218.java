// Stand-in for Minecraft's ServerWorld: its name and spawn point, which every dimension shares.
package net.minecraft;

public record class_3218(String name) {
    public class_2338 method_43126() {
        return new class_2338(0, 64, 0);
    }
}
