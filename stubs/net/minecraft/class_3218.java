// Stand-in for Minecraft's ServerWorld: only its spawn point.
package net.minecraft;

public class class_3218 {
    public class_2338 method_43126() {
        return new class_2338(0, 64, 0);
    }
}
