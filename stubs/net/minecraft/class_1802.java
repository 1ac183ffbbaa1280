// Stand-in for Minecraft's Items: each field its own item, named by its id.
package net.minecraft;

/**
 * Each item here holds only its id. Minecraft's Items also sets properties such as maximum stack
 * size, which is 16 for ender_pearl and 1 for the tools, armour and shield below.
 */
public class class_1802 {
    public static final class_1792 field_8831 = new class_1792("dirt");
    public static final class_1792 field_20391 = new class_1792("stone");
    public static final class_1792 field_20412 = new class_1792("cobblestone");
    public static final class_1792 field_8858 = new class_1792("sand");
    public static final class_1792 field_8280 = new class_1792("glass");
    public static final class_1792 field_20390 = new class_1792("bricks");
    public static final class_1792 field_8583 = new class_1792("oak_log");
    public static final class_1792 field_8684 = new class_1792("spruce_log");
    public static final class_1792 field_8170 = new class_1792("birch_log");
    public static final class_1792 field_8118 = new class_1792("oak_planks");
    public static final class_1792 field_8600 = new class_1792("stick");
    public static final class_1792 field_8229 = new class_1792("bread");
    public static final class_1792 field_8279 = new class_1792("apple");
    public static final class_1792 field_8176 = new class_1792("cooked_beef");
    public static final class_1792 field_8544 = new class_1792("cooked_chicken");
    public static final class_1792 field_8463 = new class_1792("golden_apple");
    public static final class_1792 field_8606 = new class_1792("bone");
    public static final class_1792 field_8276 = new class_1792("string");
    public static final class_1792 field_8511 = new class_1792("rotten_flesh");
    public static final class_1792 field_8054 = new class_1792("gunpowder");
    public static final class_1792 field_8680 = new class_1792("spider_eye");
    public static final class_1792 field_8634 = new class_1792("ender_pearl");
    public static final class_1792 field_8713 = new class_1792("coal");
    public static final class_1792 field_8620 = new class_1792("iron_ingot");
    public static final class_1792 field_8695 = new class_1792("gold_ingot");
    public static final class_1792 field_8477 = new class_1792("diamond");
    public static final class_1792 field_8687 = new class_1792("emerald");
    public static final class_1792 field_8861 = new class_1792("wheat");
    public static final class_1792 field_8179 = new class_1792("carrot");
    public static final class_1792 field_8567 = new class_1792("potato");
    public static final class_1792 field_17531 = new class_1792("sugar_cane");
    public static final class_1792 field_17518 = new class_1792("pumpkin");
    public static final class_1792 field_8871 = new class_1792("gray_stained_glass_pane");
    public static final class_1792 field_8879 = new class_1792("red_stained_glass_pane");
    public static final class_1792 field_8581 = new class_1792("lime_stained_glass_pane");
    public static final class_1792 field_19058 = new class_1792("red_concrete");
    public static final class_1792 field_19049 = new class_1792("lime_concrete");
    public static final class_1792 field_8077 = new class_1792("barrier");
    public static final class_1792 field_8267 = new Dyeable("leather_helmet");
    public static final class_1792 field_8577 = new Dyeable("leather_chestplate");
    public static final class_1792 field_8570 = new Dyeable("leather_leggings");
    public static final class_1792 field_8370 = new Dyeable("leather_boots");
    /**
     * stone_sword and the other tools and armour carry no damage, durability or armour values
     * here, unlike Minecraft's.
     */
    public static final class_1792 field_8528 = new class_1792("stone_sword");
    public static final class_1792 field_8387 = new class_1792("stone_pickaxe");
    public static final class_1792 field_8062 = new class_1792("stone_axe");
    public static final class_1792 field_8776 = new class_1792("stone_shovel");
    public static final class_1792 field_8743 = new class_1792("iron_helmet");
    public static final class_1792 field_8523 = new class_1792("iron_chestplate");
    public static final class_1792 field_8396 = new class_1792("iron_leggings");
    public static final class_1792 field_8660 = new class_1792("iron_boots");
    public static final class_1792 field_8371 = new class_1792("iron_sword");
    public static final class_1792 field_8403 = new class_1792("iron_pickaxe");
    public static final class_1792 field_8475 = new class_1792("iron_axe");
    public static final class_1792 field_8699 = new class_1792("iron_shovel");
    public static final class_1792 field_8255 = new class_1792("shield");

    private static class Dyeable extends class_1792 implements class_4057 {
        Dyeable(String id) {
            super(id);
        }
    }
}
