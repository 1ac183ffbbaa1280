/*
 * Runs an in-memory server economy with ranks, kit cooldowns and playtime, all keyed by player
 * UUID, and exposes it through chat commands and chest menus. Join and disconnect handlers seed
 * balances and ranks and add up session time. The owner UUID is the one value written to disk, in
 * a text file. Every balance change goes through addMoney or addCoins, which clamp at zero, so
 * each purchase checks funds before debiting. Menu clicks reach these same methods through
 * LockedGui callbacks, and the sidebar is rebuilt every 60 ticks and after most commands that
 * change balances.
 */
package pl.obmevan.kity;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_274;
import net.minecraft.class_2995;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_4057;
import net.minecraft.class_747;
import net.minecraft.server.MinecraftServer;

/**
 * All state lives in instance fields for the life of the process, and every registered callback
 * and command closes over this one instance, so they all share the same maps.
 */
public class ErroraKity implements ModInitializer {

    /**
     * Holds one of the six rank names accepted by /rank. A player with no entry counts as "gracz"
     * through getRank.
     */
    private final Map<UUID, String> ranks = new HashMap<>();
    /**
     * Epoch millis of the last successful kit claim, shared by both kits, so claiming starter also
     * blocks vip for the same ten minutes.
     */
    private final Map<UUID, Long> cooldown = new HashMap<>();
    /**
     * Overwritten on every join. getPlaytime measures the current session from this value.
     */
    private final Map<UUID, Long> joinTime = new HashMap<>();
    /**
     * Milliseconds from finished sessions, added to on disconnect.
     */
    private final Map<UUID, Long> totalTime = new HashMap<>();
    /**
     * New players start at 1000, and addMoney keeps every value at zero or above.
     */
    private final Map<UUID, Integer> money = new HashMap<>();
    /**
     * Coins are bought at 100 money each or paid for coin-priced auction offers.
     */
    private final Map<UUID, Integer> coins = new HashMap<>();
    /**
     * Open offers in listing order. An offer's index here is its slot in the /ah menu.
     */
    private final List<AhOffer> ah = new ArrayList<>();
    /**
     * Insertion order is kept so each category menu lists items in the order setupShop adds them.
     * Keys are lowercase, matching the lowercased command argument.
     */
    private final Map<String, ShopItem> shop = new LinkedHashMap<>();

    /**
     * Stays null until loadOwner finds a file or the first player joins.
     */
    private UUID ownerUuid = null;
    /**
     * Set by the owner's first join or by /setspawn. /spawn falls back to the world spawn while it
     * is still null.
     */
    private class_2338 spawnPos = null;
    /**
     * Counts server ticks up to 60 and then resets.
     */
    private int tick = 0;
    /**
     * Grows on every listing, so IDs are never reused after an offer is bought.
     */
    private int nextAhId = 1;

    /**
     * 600000 ms is 10 minutes between kit claims.
     */
    private static final long KIT_COOLDOWN = 600000;
    /**
     * Resolved against the working directory, so the file ends up at config/errorakity-owner.txt
     * under it.
     */
    private static final Path OWNER_FILE = Path.of("config", "errorakity-owner.txt");

    /**
     * The shop table and owner must be loaded before any callback can fire. A read error in
     * loadOwner becomes an UncheckedIOException and aborts initialization.
     */
    @Override
    public void onInitialize() {
        setupShop();
        ownerUuid = loadOwner();

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 p = handler.field_14140;
            // A new timestamp on every join starts a new session for getPlaytime.
            joinTime.put(p.method_5667(), System.currentTimeMillis());
            // putIfAbsent keeps an existing balance across reconnects and only gives 1000 to a
            // UUID never seen in this run.
            money.putIfAbsent(p.method_5667(), 1000);
            coins.putIfAbsent(p.method_5667(), 0);

            // The first player to join becomes the owner
            if (ownerUuid == null) {
                // Saved right away so that after a restart the stored owner is loaded and the next
                // joiner does not claim ownership.
                ownerUuid = p.method_5667();
                saveOwner();
                ranks.put(p.method_5667(), "owner");
                // The owner's block position on that first join becomes the spawn point.
                spawnPos = p.method_24515();
                p.method_43496(class_2561.method_43470("✦ Jesteś OWNER Error Server!")
                        .method_27695(class_124.field_1079, class_124.field_1067));
            } else {
                // putIfAbsent keeps a rank already set by /rank. After a restart the ranks map is
                // empty, so the stored owner gets "owner" back here by UUID match.
                ranks.putIfAbsent(p.method_5667(), p.method_5667().equals(ownerUuid) ? "owner" : "gracz");
            }

            updateSidebar(server);
        });

        // The disconnect handler folds the finished session into totalTime.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.field_14140.method_5667();
            // If no join time was recorded, defaulting to now makes this session add zero.
            long joined = joinTime.getOrDefault(id, System.currentTimeMillis());
            // For example, joined at 1,000,000 ms and left at 1,300,000 ms adds 300,000 ms.
            totalTime.put(id, totalTime.getOrDefault(id, 0L) + (System.currentTimeMillis() - joined));
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tick++;
            // At the nominal 20 ticks per second, 60 ticks refresh the sidebar about every three
            // seconds.
            if (tick >= 60) {
                tick = 0;
                updateSidebar(server);
            }
        });

        // Replaces vanilla chat with a rank-prefixed broadcast
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            // Rebuilds the line as rank prefix, then name and colon, then message text, and
            // broadcasts it to every player.
            sender.method_5682().method_3760().method_43514(
                    rankPrefix(sender).method_27661()
                            .method_10852(class_2561.method_43470(sender.method_5477().getString() + ": ")
                                    .method_27692(class_124.field_1068))
                            .method_10852(message.method_46291().method_27661().method_27692(class_124.field_1068)),
                    false
            );
            // Returning false cancels the original message, so only the rank-prefixed copy above
            // is shown.
            return false;
        });

        // No command sets a permission requirement. Each handler checks the sender's rank itself
        // and replies with an error message instead.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

            // Bare /shop opens the category menu. The kup and sell branches take an item key and
            // an amount, and integer(1) rejects amounts below 1.
            dispatcher.register(class_2170.method_9247("shop")
                    .executes(ctx -> {
                        openShopCategories(ctx.getSource().method_44023());
                        return 1;
                    })
                    .then(class_2170.method_9247("kup")
                            .then(class_2170.method_9244("item", StringArgumentType.word())
                                    .then(class_2170.method_9244("ilosc", IntegerArgumentType.integer(1))
                                            .executes(ctx -> {
                                                class_3222 p = ctx.getSource().method_44023();
                                                // The key is lowercased to match shop keys. An
                                                // unknown key makes buyShop return without any
                                                // message.
                                                buyShop(p, StringArgumentType.getString(ctx, "item").toLowerCase(), IntegerArgumentType.getInteger(ctx, "ilosc"));
                                                // Refreshed here because the sidebar's profile lines
                                                // show balances.
                                                updateSidebar(ctx.getSource().method_9211());
                                                return 1;
                                            }))))
                    .then(class_2170.method_9247("sell")
                            .then(class_2170.method_9244("item", StringArgumentType.word())
                                    .then(class_2170.method_9244("ilosc", IntegerArgumentType.integer(1))
                                            .executes(ctx -> {
                                                class_3222 p = ctx.getSource().method_44023();
                                                sellShop(p, StringArgumentType.getString(ctx, "item").toLowerCase(), IntegerArgumentType.getInteger(ctx, "ilosc"));
                                                updateSidebar(ctx.getSource().method_9211());
                                                return 1;
                                            })))));

            // /sell all sells every shop item found in the inventory in one pass.
            dispatcher.register(class_2170.method_9247("sell")
                    .then(class_2170.method_9247("all")
                            .executes(ctx -> {
                                class_3222 p = ctx.getSource().method_44023();
                                sellAll(p);
                                updateSidebar(ctx.getSource().method_9211());
                                return 1;
                            })));

            // /ah opens the auction menu. wystaw lists the held item for money and wystawcoiny for
            // coins, both with amount and price at least 1.
            dispatcher.register(class_2170.method_9247("ah")
                    .executes(ctx -> {
                        openAh(ctx.getSource().method_44023());
                        return 1;
                    })
                    .then(class_2170.method_9247("wystaw")
                            .then(class_2170.method_9244("ilosc", IntegerArgumentType.integer(1))
                                    .then(class_2170.method_9244("cena", IntegerArgumentType.integer(1))
                                            .executes(ctx -> {
                                                // buyAh treats any currency other than "coins" as
                                                // money, so this string only needs to differ from
                                                // "coins".
                                                listAh(ctx.getSource().method_44023(), IntegerArgumentType.getInteger(ctx, "ilosc"), IntegerArgumentType.getInteger(ctx, "cena"), "money");
                                                return 1;
                                            }))))
                    .then(class_2170.method_9247("wystawcoiny")
                            .then(class_2170.method_9244("ilosc", IntegerArgumentType.integer(1))
                                    .then(class_2170.method_9244("cena", IntegerArgumentType.integer(1))
                                            .executes(ctx -> {
                                                listAh(ctx.getSource().method_44023(), IntegerArgumentType.getInteger(ctx, "ilosc"), IntegerArgumentType.getInteger(ctx, "cena"), "coins");
                                                return 1;
                                            }))))
                    .then(class_2170.method_9247("kup")
                            .then(class_2170.method_9244("id", IntegerArgumentType.integer(1))
                                    .executes(ctx -> {
                                        // Buys by the numeric offer ID shown in the menu item
                                        // names.
                                        buyAh(ctx.getSource().method_44023(), IntegerArgumentType.getInteger(ctx, "id"));
                                        updateSidebar(ctx.getSource().method_9211());
                                        return 1;
                                    }))));

            dispatcher.register(class_2170.method_9247("kit")
                    .then(class_2170.method_9247("starter")
                            .executes(ctx -> {
                                class_3222 p = ctx.getSource().method_44023();
                                // canUseKit both checks the cooldown and stamps it, so it runs
                                // only after every other check passes. On false it has already
                                // told the player the remaining wait.
                                if (!canUseKit(p)) return 1;
                                giveStarter(p);
                                p.method_43496(class_2561.method_43470("Odebrałeś kit STARTER!").method_27692(class_124.field_1060));
                                return 1;
                            }))
                    .then(class_2170.method_9247("vip")
                            .executes(ctx -> {
                                class_3222 p = ctx.getSource().method_44023();
                                // The rank check comes before canUseKit so a player without VIP
                                // does not use up their cooldown.
                                if (!hasAtLeast(p, "vip")) {
                                    p.method_43496(class_2561.method_43470("Nie masz VIP!").method_27692(class_124.field_1061));
                                    return 1;
                                }
                                if (!canUseKit(p)) return 1;
                                giveVip(p);
                                p.method_43496(class_2561.method_43470("Odebrałeś kit VIP!").method_27692(class_124.field_1065));
                                return 1;
                            })));

            dispatcher.register(class_2170.method_9247("rank")
                    .then(class_2170.method_9244("nick", StringArgumentType.word())
                            .then(class_2170.method_9244("ranga", StringArgumentType.word())
                                    .executes(ctx -> {
                                        class_3222 sender = ctx.getSource().method_44023();
                                        // Only the owner and admin ranks may assign ranks.
                                        if (!canManageRanks(sender)) {
                                            sender.method_43496(class_2561.method_43470("Brak uprawnień.").method_27692(class_124.field_1061));
                                            return 1;
                                        }

                                        String nick = StringArgumentType.getString(ctx, "nick");
                                        String rank = StringArgumentType.getString(ctx, "ranga").toLowerCase();

                                        // The accepted names are exactly the keys of the power and
                                        // rankPrefix switches, which keeps every stored rank
                                        // recognised there.
                                        if (!List.of("owner", "admin", "mod", "support", "vip", "gracz").contains(rank)) {
                                            sender.method_43496(class_2561.method_43470("Rangi: owner, admin, mod, support, vip, gracz").method_27692(class_124.field_1061));
                                            return 1;
                                        }

                                        // The target is looked up by exact name among online
                                        // players only.
                                        class_3222 target = ctx.getSource().method_9211().method_3760().method_14566(nick);
                                        if (target == null) {
                                            sender.method_43496(class_2561.method_43470("Gracz offline.").method_27692(class_124.field_1061));
                                            return 1;
                                        }

                                        // Replaces any previous rank. It takes effect at once for
                                        // chat prefixes, kit checks and the sidebar.
                                        ranks.put(target.method_5667(), rank);
                                        target.method_43496(class_2561.method_43470("Dostałeś rangę: " + rank).method_27692(class_124.field_1065));
                                        sender.method_43496(class_2561.method_43470("Ustawiono rangę " + rank + " dla " + nick).method_27692(class_124.field_1060));
                                        updateSidebar(ctx.getSource().method_9211());
                                        return 1;
                                    }))));

            dispatcher.register(class_2170.method_9247("spawn").executes(ctx -> {
                class_3222 p = ctx.getSource().method_44023();
                // With no stored spawn, the spawn of the same world the player is sent to is used
                // and cached for later calls.
                if (spawnPos == null) spawnPos = p.method_5682().method_30002().method_43126();
                // Adding 0.5 to x and z centres the player on the block. Y is used as stored, and
                // the current yaw and pitch are kept.
                p.method_14251(p.method_5682().method_30002(), spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, p.method_36454(), p.method_36455());
                p.method_43496(class_2561.method_43470("Teleportowano na spawn!").method_27692(class_124.field_1075));
                return 1;
            }));

            dispatcher.register(class_2170.method_9247("setspawn").executes(ctx -> {
                class_3222 p = ctx.getSource().method_44023();
                // power 4 or more, so only mod, admin and owner may move the spawn.
                if (!hasAtLeast(p, "mod")) {
                    p.method_43496(class_2561.method_43470("Brak uprawnień.").method_27692(class_124.field_1061));
                    return 1;
                }
                // Takes the player's current block position and keeps it only in memory.
                spawnPos = p.method_24515();
                p.method_43496(class_2561.method_43470("Ustawiono spawn!").method_27692(class_124.field_1060));
                return 1;
            }));

            dispatcher.register(class_2170.method_9247("stats").executes(ctx -> {
                sendStats(ctx.getSource().method_44023());
                return 1;
            }));

            dispatcher.register(class_2170.method_9247("money").executes(ctx -> {
                class_3222 p = ctx.getSource().method_44023();
                // Shows the same value the sidebar shows for the first online player.
                p.method_43496(class_2561.method_43470("Money: " + getMoney(p)).method_27692(class_124.field_1060));
                return 1;
            }));

            dispatcher.register(class_2170.method_9247("coins")
                    .executes(ctx -> {
                        class_3222 p = ctx.getSource().method_44023();
                        p.method_43496(class_2561.method_43470("Coins: " + getCoins(p)).method_27692(class_124.field_1065));
                        // States the exchange rate that the convert branch uses.
                        p.method_43496(class_2561.method_43470("100 money = 1 coin | /coins convert <money>")
                                .method_27692(class_124.field_1054));
                        return 1;
                    })
                    .then(class_2170.method_9247("convert")
                            .then(class_2170.method_9244("money", IntegerArgumentType.integer(100))
                                    .executes(ctx -> {
                                        class_3222 p = ctx.getSource().method_44023();
                                        int amount = IntegerArgumentType.getInteger(ctx, "money");

                                        // Only whole multiples convert. For example, 250 is
                                        // rejected and 300 becomes 3 coins.
                                        if (amount % 100 != 0) {
                                            p.method_43496(class_2561.method_43470("Kwota musi być podzielna przez 100.")
                                                    .method_27692(class_124.field_1061));
                                            return 1;
                                        }

                                        // This check is required because addMoney would clamp an
                                        // overdraft to zero instead of failing.
                                        if (getMoney(p) < amount) {
                                            p.method_43496(class_2561.method_43470("Nie masz tyle money.")
                                                    .method_27692(class_124.field_1061));
                                            return 1;
                                        }

                                        // Money is debited before coins are credited, and both
                                        // steps run without a check in between.
                                        addMoney(p.method_5667(), -amount);
                                        addCoins(p.method_5667(), amount / 100);
                                        p.method_43496(class_2561.method_43470("Wymieniono " + amount + " money na " + (amount / 100) + " coin.")
                                                .method_27692(class_124.field_1065));
                                        updateSidebar(ctx.getSource().method_9211());
                                        return 1;
                                    }))));

            // Forces an immediate sidebar rebuild outside the 60-tick cycle.
            dispatcher.register(class_2170.method_9247("errorserver").executes(ctx -> {
                updateSidebar(ctx.getSource().method_9211());
                ctx.getSource().method_44023().method_43496(class_2561.method_43470("Odświeżono scoreboard.").method_27692(class_124.field_1060));
                return 1;
            }));
        });
    }

    /**
     * With no file it returns null, so the next joiner becomes owner. trim drops a trailing
     * newline, and text that is not a UUID makes UUID.fromString throw.
     */
    private UUID loadOwner() {
        try {
            return Files.exists(OWNER_FILE) ? UUID.fromString(Files.readString(OWNER_FILE).trim()) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates the config directory if needed and overwrites any previous file with the UUID text.
     */
    private void saveOwner() {
        try {
            Files.createDirectories(OWNER_FILE.getParent());
            Files.writeString(OWNER_FILE, ownerUuid.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Prices are per single item: buy then sell. Because shop is keyed by item key, repeating a
     * key would replace the earlier entry and move it to its new category.
     */
    private void setupShop() {
        addShop("budowlane", "dirt", class_1802.field_8831, 10, 3);
        addShop("budowlane", "stone", class_1802.field_20391, 20, 7);
        addShop("budowlane", "cobblestone", class_1802.field_20412, 15, 5);
        addShop("budowlane", "sand", class_1802.field_8858, 20, 6);
        addShop("budowlane", "glass", class_1802.field_8280, 40, 12);
        addShop("budowlane", "bricks", class_1802.field_20390, 70, 20);

        addShop("drewno", "oak_log", class_1802.field_8583, 50, 15);
        addShop("drewno", "spruce_log", class_1802.field_8684, 50, 15);
        addShop("drewno", "birch_log", class_1802.field_8170, 50, 15);
        addShop("drewno", "oak_planks", class_1802.field_8118, 15, 4);
        addShop("drewno", "stick", class_1802.field_8600, 5, 1);

        addShop("jedzenie", "bread", class_1802.field_8229, 40, 10);
        addShop("jedzenie", "apple", class_1802.field_8279, 35, 8);
        addShop("jedzenie", "cooked_beef", class_1802.field_8176, 100, 25);
        addShop("jedzenie", "cooked_chicken", class_1802.field_8544, 80, 20);
        addShop("jedzenie", "golden_apple", class_1802.field_8463, 1000, 250);

        addShop("moby", "bone", class_1802.field_8606, 30, 8);
        addShop("moby", "string", class_1802.field_8276, 25, 7);
        addShop("moby", "rotten_flesh", class_1802.field_8511, 10, 2);
        addShop("moby", "gunpowder", class_1802.field_8054, 80, 25);
        addShop("moby", "spider_eye", class_1802.field_8680, 45, 12);
        addShop("moby", "ender_pearl", class_1802.field_8634, 250, 60);

        addShop("ores", "coal", class_1802.field_8713, 50, 15);
        addShop("ores", "iron_ingot", class_1802.field_8620, 180, 50);
        addShop("ores", "gold_ingot", class_1802.field_8695, 250, 70);
        addShop("ores", "diamond", class_1802.field_8477, 1200, 350);
        addShop("ores", "emerald", class_1802.field_8687, 900, 250);

        addShop("farmy", "wheat", class_1802.field_8861, 20, 5);
        addShop("farmy", "carrot", class_1802.field_8179, 25, 6);
        addShop("farmy", "potato", class_1802.field_8567, 25, 6);
        addShop("farmy", "sugar_cane", class_1802.field_17531, 35, 9);
        addShop("farmy", "pumpkin", class_1802.field_17518, 70, 18);
    }

    /**
     * The key is stored twice, as the map key and inside the record, so the menus can read it back
     * from the value.
     */
    private void addShop(String category, String key, class_1792 item, int buy, int sell) {
        shop.put(key, new ShopItem(category, key, item, buy, sell));
    }

    /**
     * Builds a three-row, 27-slot menu filled with placeholder panes. The six category buttons sit
     * at slots 10–12 and 14–16, with 13 left as filler.
     */
    private void openShopCategories(class_3222 p) {
        class_1277 inv = new class_1277(27);
        fill(inv);

        inv.method_5447(10, named(new class_1799(class_1802.field_20390), "§aBudowlane"));
        inv.method_5447(11, named(new class_1799(class_1802.field_8583), "§aDrewno"));
        inv.method_5447(12, named(new class_1799(class_1802.field_8176), "§aJedzenie"));
        inv.method_5447(14, named(new class_1799(class_1802.field_8606), "§aDropy mobów"));
        inv.method_5447(15, named(new class_1799(class_1802.field_8477), "§aOres"));
        inv.method_5447(16, named(new class_1799(class_1802.field_8861), "§aFarmy"));

        // The factory wraps the shared inventory in a LockedGui. A click calls back with the
        // top-slot index instead of moving items.
        p.method_17355(new class_747((syncId, playerInv, player) ->
                new LockedGui(class_3917.field_17326, syncId, playerInv, inv, 3, (sp, slot) -> {
                    // The strings passed here must equal the category names used in setupShop. For
                    // example, the "Dropy mobów" button maps to "moby".
                    if (slot == 10) openShopCategory(sp, "budowlane");
                    if (slot == 11) openShopCategory(sp, "drewno");
                    if (slot == 12) openShopCategory(sp, "jedzenie");
                    if (slot == 14) openShopCategory(sp, "moby");
                    if (slot == 15) openShopCategory(sp, "ores");
                    if (slot == 16) openShopCategory(sp, "farmy");
                }), class_2561.method_43470("✦ ERROR SHOP ✦").method_27695(class_124.field_1060, class_124.field_1067)));
    }

    /**
     * Six rows, 54 slots. Up to 45 items fill slots 0–44, and slot 49 is the back button.
     */
    private void openShopCategory(class_3222 p, String category) {
        class_1277 inv = new class_1277(54);
        fill(inv);

        // Filtering keeps shop insertion order. The same list is captured by the click handler, so
        // slot i always means the item drawn at slot i.
        List<ShopItem> list = shop.values().stream().filter(shopItem -> shopItem.category.equals(category)).toList();

        for (int i = 0; i < list.size() && i < 45; i++) {
            ShopItem si = list.get(i);
            inv.method_5447(i, named(
                    new class_1799(si.item),
                    "§e" + si.key + " §7K:" + si.buyPrice + " S:" + si.sellPrice
            ));
        }

        inv.method_5447(49, named(new class_1799(class_1802.field_8077), "§cPowrót"));

        p.method_17355(new class_747((syncId, playerInv, player) ->
                new LockedGui(class_3917.field_17327, syncId, playerInv, inv, 6, (sp, slot) -> {
                    // The back button is handled first because slot 49 is outside the item range
                    // anyway.
                    if (slot == 49) {
                        openShopCategories(sp);
                        return;
                    }
                    // Clicks on filler panes past the last item fail this range check and are
                    // ignored.
                    if (slot >= 0 && slot < list.size()) {
                        openAmountGui(sp, list.get(slot).key, 1);
                    }
                }), class_2561.method_43470("SHOP: " + category).method_27695(class_124.field_1060, class_124.field_1067)));
    }

    /**
     * Opens a quantity screen for one item, or does nothing for an unknown key.
     */
    private void openAmountGui(class_3222 p, String key, int amount) {
        ShopItem si = shop.get(key);
        if (si == null) return;

        // Clamps to 1..2304, which is 36 stacks of 64. For example, -64 from 1 gives -63 and stays
        // 1, and +64 from 2300 gives 2304.
        amount = Math.max(1, Math.min(64 * 36, amount));

        class_1277 inv = new class_1277(27);
        fill(inv);

        inv.method_5447(10, named(new class_1799(class_1802.field_8879), "§c-64"));
        inv.method_5447(11, named(new class_1799(class_1802.field_8879), "§c-32"));
        inv.method_5447(12, named(new class_1799(class_1802.field_8879), "§c-1"));

        // The displayed stack holds at most 64 items, while its name shows the full amount.
        class_1799 center = new class_1799(si.item, Math.min(64, amount));
        center.method_7977(class_2561.method_43470("§e" + key + " §7x" + amount));
        inv.method_5447(13, center);

        inv.method_5447(14, named(new class_1799(class_1802.field_8581), "§a+1"));
        inv.method_5447(15, named(new class_1799(class_1802.field_8581), "§a+32"));
        inv.method_5447(16, named(new class_1799(class_1802.field_8581), "§a+64"));

        // Labels multiply per-item price by amount. For example, 2304 diamonds sell for 2304 × 350
        // = 806,400.
        inv.method_5447(21, named(new class_1799(class_1802.field_19058), "§cSPRZEDAJ za " + (si.sellPrice * amount)));
        inv.method_5447(23, named(new class_1799(class_1802.field_19049), "§aKUP za " + (si.buyPrice * amount)));
        inv.method_5447(26, named(new class_1799(class_1802.field_8077), "§cPowrót"));

        // The lambda needs an effectively final copy because amount was reassigned by the clamp.
        int finalAmount = amount;
        p.method_17355(new class_747((syncId, playerInv, player) ->
                new LockedGui(class_3917.field_17326, syncId, playerInv, inv, 3, (sp, slot) -> {
                    // Each step button reopens this screen with the new amount, and the clamp
                    // above keeps it in range.
                    if (slot == 10) openAmountGui(sp, key, finalAmount - 64);
                    if (slot == 11) openAmountGui(sp, key, finalAmount - 32);
                    if (slot == 12) openAmountGui(sp, key, finalAmount - 1);
                    if (slot == 14) openAmountGui(sp, key, finalAmount + 1);
                    if (slot == 15) openAmountGui(sp, key, finalAmount + 32);
                    if (slot == 16) openAmountGui(sp, key, finalAmount + 64);
                    if (slot == 21) {
                        // After selling, the screen reopens at the same amount so the player can
                        // repeat the action.
                        sellShop(sp, key, finalAmount);
                        openAmountGui(sp, key, finalAmount);
                    }
                    if (slot == 23) {
                        buyShop(sp, key, finalAmount);
                        openAmountGui(sp, key, finalAmount);
                    }
                    // Goes back to the category this item belongs to, taken from its ShopItem.
                    if (slot == 26) openShopCategory(sp, si.category);
                }), class_2561.method_43470("ILOŚĆ: " + key).method_27695(class_124.field_1054, class_124.field_1067)));
    }

    /**
     * Shows up to 54 offers, one per slot in listing order, each named with its ID, price and
     * currency.
     */
    private void openAh(class_3222 p) {
        class_1277 inv = new class_1277(54);
        fill(inv);

        for (int i = 0; i < ah.size() && i < 54; i++) {
            AhOffer offer = ah.get(i);
            // A copy is renamed so the offer's stored stack keeps its own name.
            class_1799 stack = offer.stack.method_7972();
            stack.method_7977(class_2561.method_43470("§6#" + offer.id + " §e" + offer.price + " " + offer.currency));
            inv.method_5447(i, stack);
        }

        // The snapshot maps slots to the offers that were drawn. buyAh then searches by ID, so an
        // offer sold in the meantime gives the "no such ID" message.
        List<AhOffer> shown = List.copyOf(ah);
        p.method_17355(new class_747((syncId, playerInv, player) ->
                new LockedGui(class_3917.field_17327, syncId, playerInv, inv, 6, (sp, slot) -> {
                    if (slot >= 0 && slot < shown.size()) {
                        buyAh(sp, shown.get(slot).id);
                        // Reopening redraws the menu so a bought offer disappears.
                        openAh(sp);
                    }
                }), class_2561.method_43470("✦ ERROR AH ✦").method_27695(class_124.field_1065, class_124.field_1067)));
    }

    /**
     * Covers every slot with a blank-named placeholder so empty slots show no item.
     */
    private void fill(class_1277 inv) {
        for (int i = 0; i < inv.method_5439(); i++) {
            inv.method_5447(i, named(new class_1799(class_1802.field_8871), " "));
        }
    }

    /**
     * Changes the given stack's name and returns that same stack for use inline.
     */
    private class_1799 named(class_1799 stack, String name) {
        stack.method_7977(class_2561.method_43470(name));
        return stack;
    }

    /**
     * An unknown key returns silently. The item is handed over as one new stack of the requested
     * amount.
     */
    private void buyShop(class_3222 p, String key, int amount) {
        ShopItem si = shop.get(key);
        if (si == null) return;

        // Multiplying in long keeps the total from overflowing int. For example, 1200 × 2304 =
        // 2,764,800.
        long price = (long) si.buyPrice * amount;
        if (getMoney(p) < price) {
            p.method_43496(class_2561.method_43470("Nie masz tyle money. Cena: " + price).method_27692(class_124.field_1061));
            return;
        }

        addMoney(p.method_5667(), -(int) price);
        p.method_31548().method_7398(new class_1799(si.item, amount));
        p.method_43496(class_2561.method_43470("Kupiono " + amount + "x " + key + " za " + price + " money.").method_27692(class_124.field_1060));
    }

    private void sellShop(class_3222 p, String key, int amount) {
        ShopItem si = shop.get(key);
        if (si == null) return;

        // Pays only for what was actually removed. For example, asking to sell 10 while holding 4
        // earns 4 × sellPrice.
        int removed = removeItems(p, si.item, amount);
        if (removed <= 0) {
            p.method_43496(class_2561.method_43470("Nie masz tego itemu.").method_27692(class_124.field_1061));
            return;
        }

        int earned = removed * si.sellPrice;
        addMoney(p.method_5667(), earned);
        p.method_43496(class_2561.method_43470("Sprzedano " + removed + "x " + key + " za " + earned + " money.").method_27692(class_124.field_1060));
    }

    /**
     * Walks every shop entry in insertion order, removes all matching items, and sums the count
     * and earnings.
     */
    private void sellAll(class_3222 p) {
        int earned = 0;
        int sold = 0;

        for (ShopItem si : shop.values()) {
            int count = countItems(p, si.item);
            if (count > 0) {
                int removed = removeItems(p, si.item, count);
                sold += removed;
                earned += removed * si.sellPrice;
            }
        }

        // With nothing sold, earned stays 0 and no money is added.
        if (earned <= 0) {
            p.method_43496(class_2561.method_43470("Nie masz nic do sprzedania.").method_27692(class_124.field_1061));
            return;
        }

        addMoney(p.method_5667(), earned);
        p.method_43496(class_2561.method_43470("Sprzedano " + sold + " itemów za " + earned + " money.")
                .method_27695(class_124.field_1060, class_124.field_1067));
    }

    /**
     * Sums the counts of every inventory slot that holds the given item.
     */
    private int countItems(class_3222 p, class_1792 item) {
        int count = 0;
        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 stack = p.method_31548().method_5438(i);
            if (stack.method_31574(item)) count += stack.method_7947();
        }
        return count;
    }

    /**
     * Takes items front to back until amount is reached and returns how many were removed, which
     * can be fewer. For example, stacks of 5 and 10 with amount 8 give up 5, then 3.
     */
    private int removeItems(class_3222 p, class_1792 item, int amount) {
        int left = amount;
        int removed = 0;

        for (int i = 0; i < p.method_31548().method_5439(); i++) {
            class_1799 stack = p.method_31548().method_5438(i);
            if (stack.method_31574(item)) {
                int take = Math.min(left, stack.method_7947());
                // Shrinks the stack in place inside the inventory, so a stack reduced to zero is
                // emptied there.
                stack.method_7934(take);
                left -= take;
                removed += take;
                if (left <= 0) break;
            }
        }

        return removed;
    }

    /**
     * Lists part of the main-hand stack. The copy carries the item's data, is trimmed to amount,
     * and the hand stack shrinks by the same count.
     */
    private void listAh(class_3222 p, int amount, int price, String currency) {
        class_1799 hand = p.method_6047();
        if (hand.method_7960()) {
            p.method_43496(class_2561.method_43470("Musisz trzymać item w ręce.").method_27692(class_124.field_1061));
            return;
        }

        if (hand.method_7947() < amount) {
            p.method_43496(class_2561.method_43470("Nie masz tyle itemów w ręce.").method_27692(class_124.field_1061));
            return;
        }

        class_1799 listed = hand.method_7972();
        listed.method_7939(amount);
        hand.method_7934(amount);
        // The seller's UUID is stored so payment can reach them later even when they are offline.
        ah.add(new AhOffer(nextAhId++, p.method_5667(), p.method_5477().getString(), listed, price, currency));
        p.method_43496(class_2561.method_43470("Wystawiono item na AH za " + price + " " + currency).method_27692(class_124.field_1060));
    }

    /**
     * Finds the offer by ID with a linear scan over the open offers.
     */
    private void buyAh(class_3222 buyer, int id) {
        AhOffer offer = null;
        for (AhOffer o : ah) {
            if (o.id == id) {
                offer = o;
                break;
            }
        }

        if (offer == null) {
            buyer.method_43496(class_2561.method_43470("Nie ma oferty o takim ID.").method_27692(class_124.field_1061));
            return;
        }

        // Buying your own listing is refused before any balance is touched.
        if (offer.seller.equals(buyer.method_5667())) {
            buyer.method_43496(class_2561.method_43470("Nie możesz kupić własnej oferty.").method_27692(class_124.field_1061));
            return;
        }

        // The currency chooses which balance map is debited from the buyer and credited to the
        // seller, after checking the buyer's funds.
        if (offer.currency.equals("coins")) {
            if (getCoins(buyer) < offer.price) {
                buyer.method_43496(class_2561.method_43470("Nie masz tyle coins.").method_27692(class_124.field_1061));
                return;
            }
            addCoins(buyer.method_5667(), -offer.price);
            addCoins(offer.seller, offer.price);
        } else {
            if (getMoney(buyer) < offer.price) {
                buyer.method_43496(class_2561.method_43470("Nie masz tyle money.").method_27692(class_124.field_1061));
                return;
            }
            addMoney(buyer.method_5667(), -offer.price);
            addMoney(offer.seller, offer.price);
        }

        // Gives a copy of the offer's stack and then drops the offer, so each ID can be bought at
        // most once.
        buyer.method_31548().method_7398(offer.stack.method_7972());
        ah.remove(offer);
        buyer.method_43496(class_2561.method_43470("Kupiono ofertę #" + id).method_27692(class_124.field_1060));
    }

    // Rebuilds the sidebar objective; the profile lines show the first online player
    private void updateSidebar(MinecraftServer server) {
        class_2995 scoreboard = server.method_3845();

        // The old objective is removed first. Each line is its own score holder name, so lines
        // with changed text, such as the clock, would otherwise pile up.
        class_266 old = scoreboard.method_1165("errorserver");
        if (old != null) scoreboard.method_1194(old);

        class_266 objective = scoreboard.method_1168(
                "errorserver",
                class_274.field_1468,
                class_2561.method_43470("✦ ERROR SERVER ✦").method_27695(class_124.field_1061, class_124.field_1067),
                class_274.class_275.field_1472
        );

        // Shows the fresh objective in display slot 1.
        scoreboard.method_1158(1, objective);

        // Is null on an empty server, and the profile lines below then fall back to placeholders.
        class_3222 first = server.method_3760().method_14571().isEmpty() ? null : server.method_3760().method_14571().get(0);
        String date = new SimpleDateFormat("HH:mm").format(new Date());
        // The count of players currently online.
        int online = server.method_3760().method_14574();

        // Scores run from 15 down to 1, which sets the top-to-bottom order. The blank lines use
        // different color codes because holder names must be unique.
        setScore(scoreboard, objective, "§c§l✦ ERROR SERVER ✦", 15);
        setScore(scoreboard, objective, "§8" + date + " §7| §a" + online + " online", 14);
        setScore(scoreboard, objective, "§1", 13);
        setScore(scoreboard, objective, "§b§lPROFIL", 12);
        setScore(scoreboard, objective, "§fRanga: §e" + (first == null ? "GRACZ" : getRank(first).toUpperCase()), 11);
        setScore(scoreboard, objective, "§fMoney: §a$" + (first == null ? 0 : getMoney(first)), 10);
        setScore(scoreboard, objective, "§fCoins: §6⛃ " + (first == null ? 0 : getCoins(first)), 9);
        setScore(scoreboard, objective, "§fCzas: §d" + (first == null ? "0s" : getPlaytime(first)), 8);
        setScore(scoreboard, objective, "§2", 7);
        setScore(scoreboard, objective, "§a§lEKONOMIA", 6);
        setScore(scoreboard, objective, "§fShop: §b/shop", 5);
        setScore(scoreboard, objective, "§fSell: §b/sell all", 4);
        setScore(scoreboard, objective, "§fAH: §b/ah", 3);
        setScore(scoreboard, objective, "§3", 2);
        setScore(scoreboard, objective, "§eplay.blockhub.example", 1);
    }

    /**
     * Looks up the score of the line text under this objective and sets it to the given value.
     */
    private void setScore(class_2995 scoreboard, class_266 objective, String line, int scoreValue) {
        class_267 score = scoreboard.method_1180(line, objective);
        score.method_1128(scoreValue);
    }

    /**
     * Sends the same profile data as the sidebar, but for the calling player.
     */
    private void sendStats(class_3222 p) {
        p.method_43496(class_2561.method_43470("✦ ERROR SERVER ✦").method_27695(class_124.field_1061, class_124.field_1067));
        p.method_43496(class_2561.method_43470("Ranga: " + getRank(p)).method_27692(class_124.field_1054));
        p.method_43496(class_2561.method_43470("Czas: " + getPlaytime(p)).method_27692(class_124.field_1075));
        p.method_43496(class_2561.method_43470("Online: " + p.method_5682().method_3760().method_14574()).method_27692(class_124.field_1060));
        p.method_43496(class_2561.method_43470("Money: " + getMoney(p)).method_27692(class_124.field_1060));
        p.method_43496(class_2561.method_43470("Coins: " + getCoins(p)).method_27692(class_124.field_1065));
    }

    private class_2561 rankPrefix(class_3222 p) {
        // Any rank outside the five named cases, including "gracz", gets the grey GRACZ prefix.
        return switch (getRank(p)) {
            case "owner" -> class_2561.method_43470("✦ OWNER ✦ ").method_27695(class_124.field_1079, class_124.field_1067);
            case "admin" -> class_2561.method_43470("✦ ADMIN ✦ ").method_27695(class_124.field_1061, class_124.field_1067);
            case "mod" -> class_2561.method_43470("✦ MOD ✦ ").method_27695(class_124.field_1064, class_124.field_1067);
            case "support" -> class_2561.method_43470("✦ SUPPORT ✦ ").method_27695(class_124.field_1075, class_124.field_1067);
            case "vip" -> class_2561.method_43470("✦ VIP ✦ ").method_27695(class_124.field_1065, class_124.field_1067);
            default -> class_2561.method_43470("GRACZ ").method_27692(class_124.field_1080);
        };
    }

    private boolean canManageRanks(class_3222 p) {
        // Matches rank names exactly, so mod and lower cannot manage ranks.
        return getRank(p).equals("owner") || getRank(p).equals("admin");
    }

    /**
     * Compares rank levels. For example, admin (5) against vip (2) passes, and gracz (1) against
     * mod (4) fails.
     */
    private boolean hasAtLeast(class_3222 p, String needed) {
        return power(getRank(p)) >= power(needed);
    }

    private int power(String rank) {
        // Unknown names fall to 1, the same level as "gracz".
        return switch (rank) {
            case "owner" -> 6;
            case "admin" -> 5;
            case "mod" -> 4;
            case "support" -> 3;
            case "vip" -> 2;
            default -> 1;
        };
    }

    /**
     * A player with no entry counts as "gracz".
     */
    private String getRank(class_3222 p) {
        return ranks.getOrDefault(p.method_5667(), "gracz");
    }

    private int getMoney(class_3222 p) {
        return money.getOrDefault(p.method_5667(), 0);
    }

    private int getCoins(class_3222 p) {
        return coins.getOrDefault(p.method_5667(), 0);
    }

    /**
     * Clamps the result at zero, so a debit larger than the balance leaves 0 instead of a negative
     * number. Callers therefore check funds first.
     */
    private void addMoney(UUID uuid, int amount) {
        money.put(uuid, Math.max(0, money.getOrDefault(uuid, 0) + amount));
    }

    private void addCoins(UUID uuid, int amount) {
        coins.put(uuid, Math.max(0, coins.getOrDefault(uuid, 0) + amount));
    }

    /**
     * On success it records now as the last claim, so a false result changes nothing. The first
     * claim compares against 0 and always passes.
     */
    private boolean canUseKit(class_3222 p) {
        long now = System.currentTimeMillis();
        long last = cooldown.getOrDefault(p.method_5667(), 0L);

        if (now - last < KIT_COOLDOWN) {
            // For example, a claim 240,000 ms ago leaves (600,000 − 240,000) / 1000 = 360 seconds.
            long left = (KIT_COOLDOWN - (now - last)) / 1000;
            p.method_43496(class_2561.method_43470("Poczekaj jeszcze " + left + "s.").method_27692(class_124.field_1061));
            return false;
        }

        cooldown.put(p.method_5667(), now);
        return true;
    }

    /**
     * Adds four dyed leather pieces, four single items and 32 of one food item.
     */
    private void giveStarter(class_3222 p) {
        p.method_31548().method_7398(colorLeather(class_1802.field_8267));
        p.method_31548().method_7398(colorLeather(class_1802.field_8577));
        p.method_31548().method_7398(colorLeather(class_1802.field_8570));
        p.method_31548().method_7398(colorLeather(class_1802.field_8370));
        p.method_31548().method_7398(new class_1799(class_1802.field_8528));
        p.method_31548().method_7398(new class_1799(class_1802.field_8387));
        p.method_31548().method_7398(new class_1799(class_1802.field_8062));
        p.method_31548().method_7398(new class_1799(class_1802.field_8776));
        p.method_31548().method_7398(new class_1799(class_1802.field_8176, 32));
    }

    /**
     * Adds nine single items and one full stack of 64 food.
     */
    private void giveVip(class_3222 p) {
        p.method_31548().method_7398(new class_1799(class_1802.field_8743));
        p.method_31548().method_7398(new class_1799(class_1802.field_8523));
        p.method_31548().method_7398(new class_1799(class_1802.field_8396));
        p.method_31548().method_7398(new class_1799(class_1802.field_8660));
        p.method_31548().method_7398(new class_1799(class_1802.field_8371));
        p.method_31548().method_7398(new class_1799(class_1802.field_8403));
        p.method_31548().method_7398(new class_1799(class_1802.field_8475));
        p.method_31548().method_7398(new class_1799(class_1802.field_8699));
        p.method_31548().method_7398(new class_1799(class_1802.field_8255));
        p.method_31548().method_7398(new class_1799(class_1802.field_8176, 64));
    }

    /**
     * The cast needs an item that implements class_4057, or it throws ClassCastException. 0x00FF00
     * is pure green as an RGB value.
     */
    private class_1799 colorLeather(class_1792 item) {
        class_1799 stack = new class_1799(item);
        ((class_4057) item).method_7799(stack, 0x00FF00);
        return stack;
    }

    /**
     * Adds the current session to finished sessions. Without a join time the current session
     * counts as zero.
     */
    private String getPlaytime(class_3222 p) {
        long joined = joinTime.getOrDefault(p.method_5667(), System.currentTimeMillis());
        long total = totalTime.getOrDefault(p.method_5667(), 0L) + (System.currentTimeMillis() - joined);
        return formatTime(total / 1000);
    }

    /**
     * Shows only the two largest non-zero units. For example, 90061 s is 1 day with 3661 s left,
     * which gives "1d 1h", and 125 s gives "2m 5s".
     */
    private String formatTime(long seconds) {
        long weeks = seconds / 604800;
        seconds %= 604800;
        long days = seconds / 86400;
        seconds %= 86400;
        long hours = seconds / 3600;
        seconds %= 3600;
        long minutes = seconds / 60;
        seconds %= 60;

        if (weeks > 0) return weeks + "w " + days + "d " + hours + "h";
        if (days > 0) return days + "d " + hours + "h";
        if (hours > 0) return hours + "h " + minutes + "m";
        if (minutes > 0) return minutes + "m " + seconds + "s";
        return seconds + "s";
    }

    /**
     * The menu callback gets the clicking server player and a top-slot index.
     */
    @FunctionalInterface
    private interface GuiClick {
        void click(class_3222 player, int slot);
    }

    // Chest menu whose top slots act as buttons instead of holding items
    private static class LockedGui extends class_1707 {
        /**
         * The menu's own slots, nine per row. Higher slot indices belong to the player's
         * inventory.
         */
        private final int topSize;
        private final GuiClick click;

        public LockedGui(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows, GuiClick click) {
            super(type, syncId, playerInventory, inventory, rows);
            this.topSize = rows * 9;
            this.click = click;
        }

        /**
         * Top-slot clicks run the callback and return without calling super, so no menu item can
         * be taken. Player-inventory slots behave normally, and negative indices are dropped.
         */
        @Override
        public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
            if (slotIndex >= 0 && slotIndex < topSize) {
                if (player instanceof class_3222 sp) {
                    click.click(sp, slotIndex);
                }
                return;
            }

            if (slotIndex >= topSize) {
                super.method_7593(slotIndex, button, actionType, player);
            }
        }

        /**
         * Always returns the same constant stack and moves nothing itself.
         */
        @Override
        public class_1799 method_7601(class_1657 player, int slot) {
            return class_1799.field_8037;
        }
    }

    /**
     * Buy and sell prices are per single item. category decides which menu shows the item.
     */
    private record ShopItem(String category, String key, class_1792 item, int buyPrice, int sellPrice) {}

    /**
     * Each offer owns its stack. The stack is copied whenever it is displayed or handed to a
     * buyer.
     */
    private record AhOffer(int id, UUID seller, String sellerName, class_1799 stack, int price, String currency) {}
}
