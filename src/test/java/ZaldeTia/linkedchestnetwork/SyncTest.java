package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ZaldeTia.linkedchestnetwork.client.ClientNetworkCache;
import ZaldeTia.linkedchestnetwork.client.SyncedItemEntry;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

class SyncTest extends GameTest {

    @Test
    void over2000ItemTypesKeepTheLargestAndTagsSurvive() {
        List<ItemStack> stacks = new ArrayList<>();
        // 2001 types with distinct tags; the first holds 1, the rest 2, so the cap of 2000 drops
        // exactly the first.
        for (int i = 0; i < 2001; i++) {
            ItemStack stack = Host.stack("diamond", i == 0 ? 1 : 2);
            stack.m_41784_().m_128356_("n", i);
            stack.m_41784_().m_128359_("s", "x" + i);
            stacks.add(stack);
        }
        for (int c = 0; c < 75; c++) {
            // 75 chests of 27 slots; 74 × 27 = 1998, so the last chest gets the final 3.
            link(steve, chest(c, stacks.subList(c * 27, Math.min(2001, c * 27 + 27)).toArray(ItemStack[]::new)));
        }
        openController(steve);

        List<CompoundTag> tags = ClientNetworkCache.getEntries().stream().map(SyncedItemEntry::tag).toList();
        assertEquals(2000, tags.size());
        assertTrue(ClientNetworkCache.isTruncated());
        // The tag of a kept entry must come through to the client.
        assertTrue(!tags.contains(stacks.get(0).m_41783_()) && tags.contains(stacks.get(7).m_41783_()));
        assertTrue(steve.shown.contains("action bar: Too many item types; the list is truncated"));
        assertTrue(frame().stream().anyMatch(l -> l.matches("text 1/\\d+ \\(truncated\\) @.*")), frame().toString());
    }
}
