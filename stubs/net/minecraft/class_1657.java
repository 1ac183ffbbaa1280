// Stand-in for Minecraft's PlayerEntity: the player type that screens and inventories are handed.
package net.minecraft;

public abstract class class_1657 {
    public abstract void method_7328(class_1799 stack, boolean retainOwnership);
}
