// Stand-in for Minecraft's ServerPlayerEntity: a player in memory; what the player sees is printed.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Keeps a player's position and inventory in memory; drops, messages, teleports and opened screens
 * are printed through the server instead of reaching a client or world.
 */
public class class_3222 extends class_1657 {
    public class_1707 field_7512;

    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    private final class_1661 inventory = new class_1661(this);
    private class_3218 world;
    private double x = 0;
    private double y = 64;
    private double z = 0;
    private float yaw;
    private float pitch;
    private int syncId;

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = server.method_30002();
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public class_3218 method_51469() {
        return world;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.field_7545);
    }

    @Override
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        server.print("[" + name + "] dropped " + stack.getItem().getId() + " x" + stack.method_7947());
    }

    public void method_43496(class_2561 message) {
        server.print("[" + name + "] " + message.getString());
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        server.print("[" + name + "] at " + x + " " + y + " " + z + " in " + world.name());
    }

    public void method_17355(class_747 factory) {
        // Sync ids count up without the wrap at 100 that Minecraft applies.
        field_7512 = factory.factory().method_17357(++syncId, inventory, this);
        server.print("[" + name + "] opened " + factory.title().getString());
        class_1263 top = field_7512.method_7629();
        for (int i = 0; i < top.method_5439(); i++) {
            class_1799 stack = top.method_5438(i);
            if (stack.method_7960()) continue;
            String label = stack.getCustomName() == null ? stack.getItem().getId() : stack.getCustomName().getString();
            if (!label.isBlank()) server.print("  " + i + ": " + label + " x" + stack.method_7947());
        }
    }
}
