/*
 * Checks the auction house by feeding console lines to a new server and searching the output.
 * Players list part of the held stack for money or coins. They then buy by offer id, through the
 * command or by clicking the listing screen.
 */
package pl.obmevan.kity;

import org.junit.jupiter.api.Test;

class AuctionJobsTest extends ServerTest {

    @Test
    void listingTakesFromTheHeldStackUnderTheNextId() {
        // 10 dirt minus 4 minus 2 leaves dirt x4 in slot 0, so both listings came out of that one
        // held stack.
        String printed = run("join Steve", "Steve /shop kup dirt 10", "Steve /ah wystaw 4 50", "Steve /ah wystawcoiny 2 3",
                "Steve inv", "Steve /ah");
        has(printed, "[Steve] Wystawiono item na AH za 50 money", "[Steve] Wystawiono item na AH za 3 coins", "0: dirt x4\n",
                "[Steve] opened ✦ ERROR AH ✦", "0: §6#1 §e50 money x4\n", "1: §6#2 §e3 coins x2\n");
    }

    @Test
    void buyingPaysTheSellerInTheOffersCurrency() {
        run("join Steve", "join Alex", "Steve /shop kup dirt 10", "Steve /ah wystaw 4 50", "Steve /ah wystawcoiny 2 3",
                "Alex /coins convert 300");
        String printed = run("Alex /ah kup 1", "Alex /ah", "Alex click 0", "Alex inv", "Alex /stats", "Steve /stats");
        // Alex pays 50 of his 700 money and 3 of his 3 coins, and Steve gets 900 + 50 money and 3
        // coins. Slot 0 of the screen shows #2 once #1 is sold.
        has(printed, "[Alex] Kupiono ofertę #1\n", "  0: §6#2 §e3 coins x2\n", "[Alex] Kupiono ofertę #2\n", "0: dirt x6\n",
                "[Alex] Money: 650\n", "[Alex] Coins: 0\n", "[Steve] Money: 950\n", "[Steve] Coins: 3\n");
        lacks(run("Alex /ah"), "§6#");
        run("join Ola", "Steve /ah wystaw 1 10", "Steve /ah wystaw 1 20", "Ola /ah", "Alex /ah kup 3");
        // Ola's screen was opened while #3 stood in slot 0, so clicking it after Alex bought #3
        // finds no offer.
        has(run("Ola click 0"), "[Ola] Nie ma oferty o takim ID.");
        has(run("give Ola stick 2304", "Ola /ah kup 4"), "[Ola] Kupiono ofertę #4", "[Ola] dropped dirt x1\n");
    }

    @Test
    void auctionRefusesBadListingsAndPurchases() {
        String printed = run("join Steve", "join Alex", "Steve /ah wystaw 1 10", "Steve /shop kup dirt 3",
                "Steve /ah wystaw 4 10", "Steve /ah wystaw 1 2000", "Steve /ah wystawcoiny 1 5", "Steve /ah kup 1",
                "Alex /ah kup 9", "Alex /ah kup 1", "Alex /ah kup 2", "Alex inv");
        has(printed, "[Steve] Musisz trzymać item w ręce.", "[Steve] Nie masz tyle itemów w ręce.",
                "[Steve] Nie możesz kupić własnej oferty.", "[Alex] Nie ma oferty o takim ID.", "[Alex] Nie masz tyle money.",
                "[Alex] Nie masz tyle coins.");
        lacks(printed, "Kupiono ofertę", "0: dirt");
    }
}
