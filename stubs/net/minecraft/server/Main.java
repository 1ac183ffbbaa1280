// Stand-in for the dedicated server's main: loads the mod named in fabric.mod.json and runs console lines.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7471;

/**
 * Unlike the real server entry point, builds an in-memory server, clears earlier event listeners,
 * loads the first main entrypoint named in fabric.mod.json, then treats each console line as a
 * scripted player action or server step, printing what players would see.
 */
public class Main {
    private final MinecraftServer server;

    public Main(PrintStream out) throws Exception {
        server = new MinecraftServer(out);
        // A new server starts with no listeners from an earlier one in the same process
        List.<Event<?>>of(ServerPlayConnectionEvents.JOIN, ServerPlayConnectionEvents.DISCONNECT, ServerTickEvents.END_SERVER_TICK,
                ServerMessageEvents.ALLOW_CHAT_MESSAGE, CommandRegistrationCallback.EVENT).forEach(event -> event.listeners().clear());
        ModInitializer mod = (ModInitializer) Class.forName(mainEntrypoint()).getDeclaredConstructor().newInstance();
        mod.onInitialize();
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            // Registration passes null for registry access and environment, which the real server
            // supplies.
            callback.register(server.getDispatcher(), null, null);
        }
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            main.console(line);
        }
    }

    private static String mainEntrypoint() throws IOException {
        try (InputStream in = Main.class.getResourceAsStream("/fabric.mod.json")) {
            if (in == null) throw new IOException("No fabric.mod.json on the class path");
            // Only the first plain string in the main array is taken; object-form entries and
            // further entrypoints are not loaded.
            Matcher main = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!main.find()) throw new IOException("fabric.mod.json names no main entrypoint");
            return main.group(1);
        }
    }

    public void console(String line) {
        if (line.isBlank()) return;
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> join(words[1]);
                case "leave" -> leave(player(words[1]));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "sidebar" -> sidebar();
                case "give" -> give(player(words[1]), words[2], Integer.parseInt(words[3]));
                default -> act(player(words[0]), words, line.trim().substring(words[0].length()).trim());
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            server.print("Malformed line: " + line);
        } catch (NoSuchElementException e) {
            server.print(e.getMessage());
        }
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) throw new NoSuchElementException("Nobody named " + name + " is online");
        return player;
    }

    private void join(String name) {
        if (server.method_3760().method_14566(name) != null) throw new NoSuchElementException(name + " is already online");
        class_3222 player = new class_3222(server, name);
        server.method_3760().method_14571().add(player);
        for (ServerPlayConnectionEvents.Join listener : ServerPlayConnectionEvents.JOIN.listeners()) {
            listener.onPlayReady(new class_3244(player), null, server);
        }
    }

    private void leave(class_3222 player) {
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners()) {
            listener.onPlayDisconnect(new class_3244(player), server);
        }
        server.method_3760().method_14571().remove(player);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each tick only fires end-of-tick listeners; no world or player is updated.
            ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(server));
        }
    }

    private void sidebar() {
        class_266 objective = server.method_3845().method_1189(1);
        if (objective == null) throw new NoSuchElementException("No sidebar is shown");
        server.print(objective.method_1114().getString());
        // Names print highest score first, ties in insertion order, without scores and with no
        // 15-line cap.
        objective.getScores().stream().sorted(Comparator.comparingInt(class_267::getScore).reversed())
                .forEach(score -> server.print("  " + score.getName()));
    }

    private void give(class_3222 player, String id, int count) {
        for (Field field : class_1802.class.getFields()) {
            try {
                class_1792 item = (class_1792) field.get(null);
                if (item.getId().equals(id)) {
                    player.method_31548().method_7394(new class_1799(item, count));
                    return;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new NoSuchElementException("No item named " + id);
    }

    private void act(class_3222 player, String[] words, String rest) {
        if (rest.startsWith("/")) {
            command(player, rest.substring(1));
            return;
        }
        switch (words[1]) {
            case "click" -> click(player, Integer.parseInt(words[2]));
            case "inv" -> inventory(player);
            case "hand" -> player.method_31548().field_7545 = Objects.checkIndex(Integer.parseInt(words[2]), 9);
            case "move" -> player.method_14251(words.length > 5 ? server.world(words[5]) : player.method_51469(),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    player.method_36454(), player.method_36455());
            default -> chat(player, rest);
        }
    }

    private void command(class_3222 player, String command) {
        try {
            server.getDispatcher().execute(command, new class_2168(server, player));
        } catch (CommandSyntaxException e) {
            player.method_43496(class_2561.method_43470(e.getMessage()));
        }
    }

    private void click(class_3222 player, int slot) {
        if (player.field_7512 == null) throw new NoSuchElementException(player.method_5477().getString() + " has no screen open");
        player.field_7512.method_7593(slot, 0, class_1713.field_7790, player);
    }

    private void inventory(class_3222 player) {
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) continue;
            String line = "  " + i + ": " + stack.getItem().getId() + " x" + stack.method_7947();
            if (stack.getCustomName() != null) line += " \"" + stack.getCustomName().getString() + "\"";
            if (stack.getColor() != null) line += String.format(" #%06X", stack.getColor());
            server.print(line);
        }
    }

    private void chat(class_3222 player, String text) {
        class_7471 message = new class_7471(class_2561.method_43470(text));
        for (ServerMessageEvents.AllowChatMessage listener : ServerMessageEvents.ALLOW_CHAT_MESSAGE.listeners()) {
            if (!listener.allowChatMessage(message, player, null)) return;
        }
        server.method_3760().method_43514(class_2561.method_43470("<" + player.method_5477().getString() + "> " + text), false);
    }
}
