// Stand-in for Minecraft's DyeableItem: dyes a stack of the item.
package net.minecraft;

public interface class_4057 {
    default void method_7799(class_1799 stack, int color) {
        stack.setColor(color);
    }
}
