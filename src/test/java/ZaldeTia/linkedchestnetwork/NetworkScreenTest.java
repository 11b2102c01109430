package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.*;

import ZaldeTia.linkedchestnetwork.network.StorageNetworkSavedData;
import ZaldeTia.linkedchestnetwork.packet.ModNetworking;
import ZaldeTia.linkedchestnetwork.packet.OpenNetworkPacket;
import ZaldeTia.linkedchestnetwork.registry.ModItems;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

class NetworkScreenTest extends GameTest {

    static List<String> grid() {
        return frame().stream().filter(l -> l.startsWith("item ")).map(l -> l.substring(5, l.indexOf(" @"))).toList();
    }

    /**
     * Matches up to the position suffix, so "text 9" does not match "text 94".
     */
    static boolean shows(String line) {
        return frame().stream().anyMatch(l -> l.startsWith(line + " @"));
    }

    Host.Chest put(int x, ItemStack... stacks) {
        return Host.placeChest(overworld, new BlockPos(x, 64, 0), stacks);
    }

    @Test
    void browseShowsTotalsSearchAndTooltip() {
        // 64 + 30 = 94 diamonds over two chests.
        link(steve, chest(0, Host.stack("diamond", 64), Host.stack("cobblestone", 5)), chest(2, Host.stack("diamond", 30)));
        openController(steve);
        assertEquals(List.of("Cobblestone", "Diamond"), grid());
        assertTrue(shows("text 94"));
        Host.type("dia");
        assertEquals(List.of("Diamond"), grid());
        // The hover point where the lone Diamond sits once the search has narrowed the grid.
        assertTrue(Host.render(168, 80).contains(
                "tooltip Diamond | Quantity: 94 | Locations: 2 | Ctrl-click to add to the pull queue @168,80"));
    }

    @Test
    void leftClickWithdrawsAStack() {
        Host.Chest c = put(0, Host.stack("diamond", 64), Host.stack("diamond", 30));
        link(steve, c.m_58899_());
        openController(steve);
        // Left click takes one full stack: the 64 from slot 0, leaving the 30.
        Host.clickItem("Diamond", 0);
        assertEquals("action bar: Withdrew 64 items", lastShown(steve));
        assertEquals(64, count(steve, "Diamond"));
        assertTrue(c.getItem(0).m_41619_());
        assertTrue(shows("text 30"));
    }

    @Test
    void ctrlClickQueuesAndPullFetches() {
        // One Ctrl-click queues 64, which the pull fills from the 100 stored.
        link(steve, chest(0, Host.stack("diamond", 64), Host.stack("diamond", 36)));
        openController(steve);
        Host.holdKeys(true, false);
        Host.clickItem("Diamond", 0);
        Host.press("Pull (1)");
        assertEquals("chat: Pull: 1 fulfilled, 0 partial, 0 unavailable", lastShown(steve));
        assertEquals(64, count(steve, "Diamond"));
        assertTrue(shows("button Pull (0)"));
    }

    @Test
    void refreshRescansAndOpenByIdChecksAccess() {
        BlockPos pos = chest(0, Host.stack("diamond", 5));
        link(steve, pos);
        openController(steve);
        // Replaces the chest at the same position; Refresh rescans, so the total goes from 5 to 9.
        Host.placeChest(overworld, pos, Host.stack("diamond", 9));
        Host.press("Refresh");
        assertTrue(shows("text 9"));
        // Sent straight to the server: an unknown id is not found, and another player's network
        // without membership is refused.
        ModNetworking.CHANNEL.sendToServer(new OpenNetworkPacket(UUID.randomUUID()));
        assertEquals("action bar: Network not found", lastShown(steve));
        ServerPlayer alex = Host.join(server, "Alex", 0);
        link(alex, chest(4, Host.stack("diamond", 1)));
        UUID id = StorageNetworkSavedData.get(server).getNetworksOwnedBy(alex.m_20148_()).get(0).getId();
        ModNetworking.CHANNEL.sendToServer(new OpenNetworkPacket(id));
        assertEquals("action bar: You have no access to this network", lastShown(steve));
    }

    @Test
    void sortButtonWalksSixOrders() {
        // Totals: cobblestone 40, bread 30, diamond 20, Storage Linker 3, iron sword 2 (two stacks
        // merge), iron chestplate 1.
        link(steve, chest(0, Host.stack("cobblestone", 40), Host.stack("bread", 30), Host.stack("diamond", 20),
                Host.stack("iron_sword", 1), Host.stack("iron_sword", 1), Host.stack("iron_chestplate", 1),
                new ItemStack(ModItems.STORAGE_LINKER.get(), 3)));
        openController(steve);
        // Right click takes one diamond, so Recent puts Diamond first; 19 left keeps the Count
        // order unchanged.
        Host.clickItem("Diamond", 1);
        List<String> byMod = List.of("Storage Linker", "Bread", "Cobblestone", "Diamond", "Iron Chestplate", "Iron Sword");
        List<List<String>> orders = List.of(
                List.of("Bread", "Cobblestone", "Diamond", "Iron Chestplate", "Iron Sword", "Storage Linker"),
                List.of("Cobblestone", "Bread", "Diamond", "Storage Linker", "Iron Sword", "Iron Chestplate"),
                byMod, byMod,
                List.of("Iron Chestplate", "Cobblestone", "Bread", "Diamond", "Storage Linker", "Iron Sword"),
                List.of("Diamond"));
        String[] labels = {"Name", "Count", "Mod", "ID", "Type", "Recent"};
        for (int i = 0; i < 6; i++) {
            // Only a prefix is compared; Recent checks just its first entry.
            assertEquals(orders.get(i), grid().subList(0, orders.get(i).size()), labels[i]);
            Host.press("Sort: " + labels[i]);
        }
        assertTrue(shows("button Sort: Name"));
    }

    @Test
    void pagesOfFortyFiveWrapBothWays() {
        // 46 distinct tags give 46 entries, 27 and 19 over two chests; at 45 a page that is pages
        // of 45 and 1.
        ItemStack[] s = new ItemStack[46];
        for (int i = 0; i < 46; i++) {
            s[i] = Host.stack("diamond", 1);
            s[i].m_41784_().m_128359_("Id", "" + i);
        }
        link(steve, chest(0, Arrays.copyOf(s, 27)), chest(2, Arrays.copyOfRange(s, 27, 46)));
        openController(steve);
        assertEquals(45, grid().size());
        assertTrue(shows("text 1/2"));
        Host.press(">");
        assertEquals(1, grid().size());
        assertTrue(shows("text 2/2"));
        // Next past the last page goes back to the first, and Back from the first to the last.
        Host.press(">");
        assertTrue(shows("text 1/2"));
        Host.press("<");
        assertTrue(shows("text 2/2"));
    }

    @Test
    void largeQuantitiesAreAbbreviated() {
        // 22880 reads "22.8k", cut down, not rounded to 22.9; 1234567 reads "1.2M".
        link(steve, chest(0, Host.stack("diamond", 22880)), chest(2, Host.stack("cobblestone", 1234567)));
        openController(steve);
        assertTrue(shows("text 22.8k"));
        assertTrue(shows("text 1.2M"));
    }

    @Test
    void rightClickTakesOneShiftClickTakesAll() {
        link(steve, chest(0, Host.stack("diamond", 64), Host.stack("diamond", 10)));
        openController(steve);
        // Right click takes one of 74; Shift then takes the other 73 from both stacks, leaving the
        // network empty.
        Host.clickItem("Diamond", 1);
        assertEquals("action bar: Withdrew 1 items", lastShown(steve));
        Host.holdKeys(false, true);
        Host.clickItem("Diamond", 0);
        assertEquals("action bar: Withdrew 73 items", lastShown(steve));
        assertEquals(74, count(steve, "Diamond"));
        assertTrue(shows("text This network is empty"));
    }

    @Test
    void ctrlClickTwiceMergesAndClearEmpties() {
        link(steve, chest(0, Host.stack("diamond", 5)));
        openController(steve);
        Host.holdKeys(true, false);
        // A second Ctrl-click adds to the same queue entry, 64 + 64 = 128, even though only 5 are
        // stored.
        Host.clickItem("Diamond", 0);
        Host.clickItem("Diamond", 0);
        assertTrue(shows("button Pull (1)"));
        assertTrue(Host.render(186, 193).contains("tooltip Diamond x128 @186,193"));
        Host.press("Clear");
        assertTrue(shows("button Pull (0)"));
        assertTrue(Host.render(186, 193).stream().noneMatch(l -> l.startsWith("tooltip")));
    }
}
