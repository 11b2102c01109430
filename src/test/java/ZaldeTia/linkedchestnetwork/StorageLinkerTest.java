package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ZaldeTia.linkedchestnetwork.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

class StorageLinkerTest extends GameTest {
    /**
     * The refusal sound; it is heard at 0,64,0 whichever block was used.
     */
    static final String NO = "minecraft:entity.villager.no players at 0,64,0";

    @Test
    void linkingStartsANetworkAndTheNextChestJoinsIt() {
        BlockPos first = chest(0, Host.stack("diamond", 5));
        BlockPos second = chest(2);
        link(steve, first, second);

        // The first link creates a network named after the player; the next chest joins it.
        assertEquals("action bar: Created network Steve's Network and linked this storage", steve.shown.get(0));
        assertEquals("action bar: Linked this storage to Steve's Network", steve.shown.get(1));
        Host.command(steve, "/linkedchestnetwork network list");
        assertEquals("chat: Steve's Network (OWNER) - 2 linked", lastShown(steve));
    }

    void freshLinker(ServerPlayer player) {
        Host.give(player, LINKER_SLOT, new ItemStack(ModItems.STORAGE_LINKER.get()));
    }

    void cmd(ServerPlayer player, String args) {
        Host.command(player, "/linkedchestnetwork network " + args);
    }

    @Test
    void freshLinkerResumesTheChestsNetwork() {
        BlockPos first = chest(0);
        link(steve, first);
        // A fresh linker is tied to no network; used on a linked chest it takes up that network
        // without linking the chest again.
        freshLinker(steve);
        link(steve, first, chest(2));
        assertEquals("action bar: Now linking storage to Steve's Network", steve.shown.get(1));
        assertEquals("action bar: Linked this storage to Steve's Network", steve.shown.get(2));
        cmd(steve, "list");
        assertEquals("chat: Steve's Network (OWNER) - 2 linked", lastShown(steve));
    }

    @Test
    void linkRefusals() {
        BlockPos sign = new BlockPos(9, 64, 0);
        Host.placeBlockWithoutInventory(overworld, sign);
        BlockPos mine = chest(0);
        // A block without an inventory starts no network; the same chest linked twice is refused.
        link(steve, sign, mine, mine);
        assertEquals(List.of("action bar: This block has no inventory to link",
                "action bar: Created network Steve's Network and linked this storage",
                "action bar: This storage is already in this network"), steve.shown);
        assertEquals(NO, overworld.sounds.get(0));

        ServerPlayer alex = Host.join(server, "Alex", 0);
        // Alex may not take up Steve's network until he is MANAGER, and loses that again as USER.
        link(alex, mine);
        assertEquals("action bar: You cannot manage that network", lastShown(alex));
        cmd(steve, "permission \"Steve's Network\" Alex manager");
        link(alex, mine);
        assertEquals("action bar: Now linking storage to Steve's Network", lastShown(alex));
        cmd(steve, "permission \"Steve's Network\" Alex user");
        link(alex, chest(2));
        assertEquals("action bar: You cannot manage that network", lastShown(alex));
        // Alex's linker then starts its own network, and Steve's chest is refused as belonging to
        // another.
        link(alex, chest(4), mine);
        assertEquals(List.of("action bar: Created network Alex's Network and linked this storage",
                "action bar: This storage is already in another network"), alex.shown.subList(3, 5));
    }

    @Test
    void sneakingUnlinksAChest() {
        BlockPos first = chest(0);
        link(steve, first, chest(2));
        Host.sneak(steve, true);
        link(steve, first);
        assertEquals("action bar: Unlinked this storage from Steve's Network", lastShown(steve));
        cmd(steve, "list");
        assertEquals("chat: Steve's Network (OWNER) - 1 linked", lastShown(steve));
    }

    @Test
    void unlinkRefusals() {
        BlockPos pos = chest(0);
        Host.sneak(steve, true);
        // Sneaking on a chest that is in no network is refused.
        link(steve, pos);
        assertEquals("action bar: This storage is not linked", lastShown(steve));
        ServerPlayer alex = Host.join(server, "Alex", 0);
        link(alex, pos);
        cmd(alex, "permission \"Alex's Network\" Steve user");
        // A USER may not unlink storage.
        link(steve, pos);
        assertEquals("action bar: You cannot unlink storage from this network", lastShown(steve));
        assertEquals(NO, overworld.sounds.get(overworld.sounds.size() - 1));
    }
}
