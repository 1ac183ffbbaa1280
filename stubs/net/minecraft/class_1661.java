// Stand-in for Minecraft's PlayerInventory: 36 slots and the selected hotbar slot.
package net.minecraft;

public class class_1661 extends class_1277 {
    public int field_7545;

    private final class_1657 player;

    public class_1661(class_1657 player) {
        super(36);
        this.player = player;
    }

    // Merges into stacks of the same item up to 64, then fills empty slots; leaves what did not fit in the stack
    public boolean method_7394(class_1799 stack) {
        int left = stack.method_7947();
        for (int i = 0; i < method_5439() && left > 0; i++) {
            class_1799 slot = method_5438(i);
            if (!slot.method_7960() && slot.method_31574(stack.getItem())) {
                int added = Math.min(64 - slot.method_7947(), left);
                slot.method_7939(slot.method_7947() + added);
                left -= added;
            }
        }
        for (int i = 0; i < method_5439() && left > 0; i++) {
            if (method_5438(i).method_7960()) {
                class_1799 put = stack.method_7972();
                put.method_7939(Math.min(64, left));
                method_5447(i, put);
                left -= put.method_7947();
            }
        }
        stack.method_7939(left);
        return left == 0;
    }

    public void method_7398(class_1799 stack) {
        if (!method_7394(stack)) player.method_7328(stack, false);
    }
}
