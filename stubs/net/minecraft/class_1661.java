// Stand-in for Minecraft's PlayerInventory: 36 slots and the selected hotbar slot.
package net.minecraft;

public class class_1661 extends class_1277 {
    public int field_7545;

    public class_1661() {
        super(36);
    }

    // Merges into stacks of the same item up to 64, then fills empty slots; false when not all fit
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
        return left == 0;
    }
}
