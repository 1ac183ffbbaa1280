/*
 * Tests the shop through its screens and its commands. It covers buying and selling by name and
 * amount, stacking bought items, selling everything and refusals, all checked against printed
 * money and inventory.
 */
package pl.obmevan.kity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ShopJobsTest extends ServerTest {

    @Test
    void screensLeadFromCategoryToAmountThatBuysAndSells() {
        has(run("join Steve", "Steve /shop", "Steve click 10"), "[Steve] opened SHOP: budowlane", "0: §edirt §7K:10 S:3 x1\n",
                "5: §ebricks §7K:70 S:20 x1\n", "49: §cPowrót x1\n");
        String printed = run("Steve click 0", "Steve click 16", "Steve click 15", "Steve click 14", "Steve click 12",
                "Steve click 11", "Steve click 10", "Steve click 12");
        List<String> amounts = Pattern.compile("13: §edirt §7x(\\d+)").matcher(printed).results().map(m -> m.group(1)).toList();
        // The amount in slot 13 moves by +64, +32, +1, −1, −32 and −64, then stays at 1: 1, 65,
        // 97, 98, 97, 65, 1, 1.
        assertEquals(List.of("1", "65", "97", "98", "97", "65", "1", "1"), amounts);
        printed = run("Steve click 14", "Steve click 23", "Steve click 21", "Steve /money", "Steve click 26", "Steve click 49");
        // Amount 2 buys at 10 each for 20 and sells at 3 each for 6, so money ends at 1000 − 20 +
        // 6 = 986.
        has(printed, "[Steve] Kupiono 2x dirt za 20 money.", "[Steve] Sprzedano 2x dirt za 6 money.", "[Steve] Money: 986\n",
                "[Steve] opened SHOP: budowlane", "[Steve] opened ✦ ERROR SHOP ✦");
    }

    @Test
    void buyingTakesPriceTimesAmountAndFillsStacksOfSixtyFour() {
        has(run("join Steve", "Steve /shop kup dirt 100", "Steve /money", "Steve inv"),
                "[Steve] Money: 0\n", "0: dirt x64\n", "1: dirt x36\n");
        // 2240 sticks fill 35 slots, so slot 35 takes 64 of the 100 dirt and the other 36 are
        // dropped.
        has(run("join Alex", "give Alex stick 2240", "Alex /shop kup dirt 100", "Alex /money", "Alex inv"),
                "[Alex] dropped dirt x36\n", "[Alex] Money: 0\n", "35: dirt x64\n");
    }

    @Test
    void sellingPaysForWhatIsRemoved() {
        String printed = run("join Steve", "Steve /shop kup dirt 10", "Steve /shop sell dirt 4", "Steve inv",
                "Steve /shop sell dirt 20", "Steve /money");
        // Asking to sell 20 with only 6 left sells those 6, so money ends at 1000 − 100 + 12 + 18
        // = 930.
        has(printed, "[Steve] Sprzedano 4x dirt za 12 money.", "0: dirt x6\n", "[Steve] Sprzedano 6x dirt za 18 money.",
                "[Steve] Money: 930\n");
    }

    @Test
    void sellAllSellsEveryShopItem() {
        String printed = run("join Steve", "Steve /shop kup dirt 10", "Steve /shop kup bread 2", "Steve /sell all",
                "Steve /money", "Steve inv");
        // The 10 dirt give 10 × 3 = 30 of the 50, so the 2 bread bring 20.
        has(printed, "[Steve] Sprzedano 12 itemów za 50 money.", "[Steve] Money: 870\n");
        lacks(printed, "0: dirt", "1: bread");
    }

    @Test
    void shopRefusesWhatThePlayerCannotPayOrDoesNotHave() {
        String printed = run("join Steve", "Steve /shop kup diamond 1", "Steve /shop sell dirt 1", "Steve /sell all",
                "Steve /money", "Steve inv");
        has(printed, "[Steve] Nie masz tyle money. Cena: 1200\n", "[Steve] Nie masz tego itemu.",
                "[Steve] Nie masz nic do sprzedania.", "[Steve] Money: 1000\n");
        lacks(printed, "diamond x");
    }
}
