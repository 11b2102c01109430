package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ZaldeTia.linkedchestnetwork.client.ClientNetworkCache;
import ZaldeTia.linkedchestnetwork.network.StorageNetworkSavedData;
import ZaldeTia.linkedchestnetwork.storage.StorageLocation;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Host;

class IndexTest extends GameTest {

    /**
     * One line per entry in the form of the expected lists, e.g. "diamond 12 in 2"; sorted because
     * cache order is not fixed.
     */
    static List<String> entries() {
        return ClientNetworkCache.getEntries().stream().map(e -> e.itemId().m_135815_()
                + (e.tag() == null ? "" : e.tag()) + " " + e.quantity() + " in " + e.locationCount()).sorted().toList();
    }

    @Test
    void sameItemAndTagAggregateAcrossChestsUntilUnlinked() {
        // A tag makes a separate entry: plain diamonds sum to 5 + 7 = 12 over two chests, the
        // tagged 2 sit in one.
        ItemStack named = Host.stack("diamond", 2);
        named.m_41784_().m_128359_("name", "Shiny");
        BlockPos second = chest(2, Host.stack("diamond", 7), named);
        link(steve, chest(0, Host.stack("diamond", 5)), second);
        openController(steve);
        assertEquals(List.of("diamond 12 in 2", "diamond{name:\"Shiny\"} 2 in 1"), entries());

        // Sneaking makes the linker unlink; sneak is released after so the controller opens rather
        // than unbinds.
        Host.sneak(steve, true);
        link(steve, second);
        Host.sneak(steve, false);
        openController(steve);
        assertEquals(List.of("diamond 5 in 1"), entries());
    }

    @Test
    void onlyReachableInventoriesAreReadWithContainerFallback() {
        // Only the diamond chest is plainly readable: far's chunk is unloaded, other names the
        // Nether, throwing's capability throws, plain exposes only a container.
        BlockPos far = chest(40, Host.stack("iron_ingot", 1));
        BlockPos other = chest(4, Host.stack("bread", 1));
        BlockPos throwing = new BlockPos(6, 64, 0);
        BlockPos plain = new BlockPos(8, 64, 0);
        Host.placeChest(overworld, throwing, Host.Access.CAPABILITY_THROWS, Host.stack("cobblestone", 3));
        Host.placeChest(overworld, plain, Host.Access.CONTAINER_ONLY, Host.stack("ender_pearl", 4));
        link(steve, chest(0, Host.stack("diamond", 1)), far, throwing, plain);
        // Added through the data directly; no chest exists at that position in the Nether.
        StorageNetworkSavedData.get(server).getNetworksOwnedBy(steve.m_20148_()).get(0)
                .addLinkedStorage(new StorageLocation(Level.NETHER, other));
        overworld.unloadChunk(far);
        openController(steve);
        // Cobblestone and ender pearls are still read, so both a throwing capability and a
        // container-only block fall back to the container.
        assertEquals(List.of("cobblestone 3 in 1", "diamond 1 in 1", "ender_pearl 4 in 1"), entries());
    }
}
