// Stand-in for Minecraft's ItemStack: a mutable stack with count, custom name and dye colour.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private class_2561 customName;
    private Integer color;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Gives null for the empty stack and the item itself even at count zero, whereas Minecraft's
     * getItem gives air for any empty stack.
     */
    public class_1792 getItem() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.customName = customName;
        copy.color = color;
        return copy;
    }

    public class_1799 method_7977(class_2561 name) {
        customName = name;
        return this;
    }

    public class_2561 getCustomName() {
        return customName;
    }

    public Integer getColor() {
        return color;
    }

    void setColor(int color) {
        this.color = color;
    }
}
