/*
 * Covers player commands through the console: owner and ranks, playtime, chat prefixes, the
 * sidebar, spawn, money-to-coins conversion and kits. Each test joins players by name, runs their
 * commands and checks the printed lines. The first player to join after ServerTest.start clears
 * config/errorakity-owner.txt becomes owner and stays owner across restart.
 */
package pl.obmevan.kity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlayerJobsTest extends ServerTest {

    @Test
    void firstPlayerIsOwnerAndEveryoneStartsWithMoney() throws Exception {
        String printed = run("join Steve", "join Alex", "Steve /stats", "Alex /stats");
        has(printed, "[Steve] ✦ Jesteś OWNER Error Server!", "[Steve] Ranga: owner", "[Alex] Ranga: gracz",
                "[Alex] Money: 1000\n", "[Alex] Coins: 0\n", "[Alex] Online: 2\n");
        lacks(printed, "[Alex] ✦ Jesteś OWNER");
        // restart builds a new server without clearing the owner file, so Steve stays owner
        // although Alex joins first.
        restart();
        printed = run("join Alex", "join Steve", "Alex /stats", "Steve /stats");
        has(printed, "[Alex] Ranga: gracz", "[Steve] Ranga: owner");
        lacks(printed, "Jesteś OWNER");
    }

    @Test
    void playtimeIsKeptAcrossVisits() throws InterruptedException {
        run("join Steve");
        // Sleeping a little over a second makes Steve's stored playtime at least 1s when he comes
        // back.
        Thread.sleep(1100);
        String printed = run("leave Steve", "join Steve", "Steve /stats");
        assertTrue(printed.matches("(?s).*\\[Steve] Czas: [1-9]s.*"), printed);
    }

    @Test
    void chatGoesOutWithRankPrefixInsteadOfPlainLine() {
        String printed = run("join Steve", "join Alex", "Alex hello", "Steve hi");
        has(printed, "[Steve] GRACZ Alex: hello", "[Alex] GRACZ Alex: hello", "[Alex] ✦ OWNER ✦ Steve: hi");
        lacks(printed, "<Alex> hello");
    }

    @Test
    void sidebarShowsFirstPlayerAndRefreshesEverySixtyTicksOrOnRequest() {
        // Money $1000 while Alex has 800 after converting, together with rank OWNER, shows the
        // sidebar is drawn for Steve, the first player.
        has(run("join Steve", "join Alex", "Alex /coins convert 200", "sidebar"),
                "✦ ERROR SERVER ✦\n", "2 online", "Ranga: §eOWNER", "Money: §a$1000\n", "Coins: §6⛃ 0\n");
        // The leave does not show until a refresh: after 59 ticks it still reads 2 online, and the
        // 60th tick brings it to 1.
        has(run("leave Alex", "tick 59", "sidebar"), "2 online");
        has(run("tick", "sidebar"), "1 online");
        // Alex joins and leaves between refreshes, and /errorserver refreshes at once, so 1 online
        // shows without waiting for ticks.
        has(run("join Alex", "leave Alex", "Steve /errorserver", "sidebar"), "[Steve] Odświeżono scoreboard.", "1 online");
    }

    @Test
    void ownerSetsRanksAndOnlyOwnerOrAdminMay() {
        // Alex is refused while gracz and may set ranks once admin. An unknown rank lists the six
        // valid ones, and an unknown name reports offline.
        String printed = run("join Steve", "join Alex", "join Ola", "Alex /rank Ola vip", "Steve /rank Alex admin",
                "Alex hi", "Alex /rank Ola boss", "Alex /rank Nobody vip", "Alex /rank Ola vip", "Ola yo");
        has(printed, "[Alex] Brak uprawnień.", "[Alex] Dostałeś rangę: admin", "[Steve] Ustawiono rangę admin dla Alex",
                "[Ola] ✦ ADMIN ✦ Alex: hi", "[Alex] Rangi: owner, admin, mod, support, vip, gracz", "[Alex] Gracz offline.",
                "[Ola] Dostałeś rangę: vip", "[Steve] ✦ VIP ✦ Ola: yo");
        lacks(printed, "Dostałeś rangę: boss");
    }

    @Test
    void modSetsSpawnAndSpawnTakesAnyoneThere() {
        // Spawn starts at 0.5 64 0.5. setspawn keeps the block centre, so 10.7 70 -3.2 becomes 10
        // + 0.5 = 10.5 and floor -4 + 0.5 = -3.5.
        String printed = run("join Steve", "join Alex", "Alex /spawn", "Alex move 3 64 3", "Alex /setspawn",
                "Steve move 10.7 70 -3.2", "Steve /setspawn", "Alex /spawn");
        has(printed, "[Alex] at 0.5 64.0 0.5", "[Alex] Brak uprawnień.", "[Steve] Ustawiono spawn!",
                "[Alex] at 10.5 70.0 -3.5", "[Alex] Teleportowano na spawn!");
        has(run("Alex move 1 64 1 the_nether", "Alex /spawn"), "[Alex] at 10.5 70.0 -3.5 in overworld");
    }

    @Test
    void moneyAndCoinsShowOwnFiguresAndConvertAtOneHundredToOne() {
        String printed = run("join Steve", "join Alex", "Alex /coins convert 300", "Alex /money", "Alex /coins", "Steve /money");
        has(printed, "[Alex] Wymieniono 300 money na 3 coin.", "[Alex] Money: 700\n", "[Alex] Coins: 3\n", "[Steve] Money: 1000\n");
    }

    @Test
    void conversionNeedsWholeHundredsThatThePlayerHas() {
        // 150 fails the multiple-of-100 rule and 1100 is more than 1000, so money and coins stay
        // as they were.
        String printed = run("join Steve", "Steve /coins convert 150", "Steve /coins convert 1100", "Steve /stats");
        has(printed, "[Steve] Kwota musi być podzielna przez 100.", "[Steve] Nie masz tyle money.",
                "[Steve] Money: 1000\n", "[Steve] Coins: 0\n");
    }

    @Test
    void kitsArriveWithSharedCooldownAndVipKitOnlyForVip() {
        String printed = run("join Steve", "join Alex", "Alex /kit vip", "Alex /kit starter", "Alex inv", "Alex /kit starter");
        has(printed, "[Alex] Nie masz VIP!", "[Alex] Odebrałeś kit STARTER!", "0: leather_helmet x1 #00FF00\n",
                "1: leather_chestplate x1 #00FF00\n", "2: leather_leggings x1 #00FF00\n", "3: leather_boots x1 #00FF00\n",
                "4: stone_sword x1\n", "7: stone_shovel x1\n", "8: cooked_beef x32\n", "[Alex] Poczekaj jeszcze");
        // Alex took starter moments before, so the VIP kit is refused as well: the cooldown is
        // shared across kits.
        has(run("Steve /rank Alex vip", "Alex /kit vip"), "[Alex] Poczekaj jeszcze");
        has(run("join Ola", "Steve /rank Ola vip", "Ola /kit vip", "Ola inv"), "[Ola] Odebrałeś kit VIP!",
                "0: iron_helmet x1\n", "7: iron_shovel x1\n", "8: shield x1\n", "9: cooked_beef x64\n");
        // 2304 sticks fill all 36 slots at 64 each, so kit items such as the helmet and the beef
        // are dropped.
        has(run("join Kim", "give Kim stick 2304", "Kim /kit starter"), "[Kim] dropped leather_helmet x1\n",
                "[Kim] dropped cooked_beef x32\n");
    }
}
