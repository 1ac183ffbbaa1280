// Stand-in for Minecraft's server: its players, worlds, scoreboard and commands, in memory; prints what players see.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.PrintStream;
import java.util.NoSuchElementException;

import net.minecraft.class_2168;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

/**
 * Holds one player list, scoreboard, dispatcher and two worlds in memory, and prints
 * player-visible output to the given stream instead of sending packets.
 */
public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_2995 scoreboard = new class_2995();
    private final class_3218 world = new class_3218("overworld");
    private final class_3218 nether = new class_3218("the_nether");
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    public MinecraftServer(PrintStream out) {
        this.out = out;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public class_3218 method_30002() {
        return world;
    }

    class_3218 world(String name) {
        if (name.equals(nether.name())) return nether;
        if (name.equals(world.name())) return world;
        throw new NoSuchElementException("No world named " + name);
    }

    public CommandDispatcher<class_2168> getDispatcher() {
        return dispatcher;
    }

    public void print(String line) {
        out.println(line);
    }
}
