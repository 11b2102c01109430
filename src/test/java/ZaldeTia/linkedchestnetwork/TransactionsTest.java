/*
 * Runs the storage network's deposit, withdraw and pull transactions end to end. Each test places
 * chests, links them to a player's network and opens the controller screen. It then drives the
 * screen with Host clicks and key presses, and checks the action bar or chat text, the player's
 * item counts and the chest slots. The helpers here build chests and find the owner's network;
 * server, overworld, steve, link, frame, lastShown and count come from GameTest.
 */
package ZaldeTia.linkedchestnetwork;

import static org.junit.jupiter.api.Assertions.*;

import ZaldeTia.linkedchestnetwork.index.ItemKey;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;
import ZaldeTia.linkedchestnetwork.network.StorageNetworkSavedData;
import ZaldeTia.linkedchestnetwork.packet.DepositItemsPacket;
import ZaldeTia.linkedchestnetwork.packet.ModNetworking;
import ZaldeTia.linkedchestnetwork.packet.PullRequestEntry;
import ZaldeTia.linkedchestnetwork.packet.SmartPullPacket;
import ZaldeTia.linkedchestnetwork.transaction.StorageTransactions;
import ZaldeTia.linkedchestnetwork.transaction.WithdrawResult;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.wrapper.InvWrapper;
import org.junit.jupiter.api.Test;
import standin.Host;

class TransactionsTest extends GameTest {

    /**
     * Places a chest at (x, 64, 0) holding the given stacks in slot order. Calling it again with
     * the same x puts a new chest at a position that is already linked.
     */
    Host.Chest put(int x, ItemStack... stacks) {
        return Host.placeChest(overworld, new BlockPos(x, 64, 0), stacks);
    }

    /**
     * Fills all 27 slots of a single chest: 26 full cobblestone stacks, then last in slot 26, so
     * any room for other items is what last leaves free.
     */
    static ItemStack[] cobbleThen(ItemStack last) {
        ItemStack[] s = new ItemStack[27];
        for (int i = 0; i < 26; i++) s[i] = Host.stack("cobblestone", 64);
        s[26] = last;
        return s;
    }

    StorageNetwork network(ServerPlayer owner) {
        // Takes the owner's first network; an owner with none makes get(0) throw, so tests call
        // this after link.
        return StorageNetworkSavedData.get(server).getNetworksOwnedBy(owner.m_20148_()).get(0);
    }

    @Test
    void depositMovesOnlyItemsTheNetworkHolds() {
        Host.Chest c = put(0, Host.stack("diamond", 10));
        link(steve, c.m_58899_());
        openController(steve);
        Host.give(steve, 5, Host.stack("diamond", 20));
        Host.give(steve, 6, Host.stack("iron_ingot", 7));
        frame();
        // The network holds diamonds but no iron, so only the 20 diamonds move (slot 0 goes from
        // 10 to 30) and the 7 iron ingots stay with the player.
        Host.press("Deposit");
        assertEquals("action bar: Deposited 20 items into Steve's Network", lastShown(steve));
        assertEquals("minecraft:entity.item.pickup players at 0,64,0", overworld.sounds.get(overworld.sounds.size() - 1));
        assertEquals(0, count(steve, "Diamond"));
        assertEquals(7, count(steve, "Iron Ingot"));
        assertEquals(30, c.getItem(0).m_41613_());
    }

    @Test
    void depositPrefersHoldingChestAndKeepsWhatDoesNotFit() {
        Host.Chest a = put(0);
        Host.Chest b = put(2, cobbleThen(Host.stack("diamond", 1)));
        link(steve, a.m_58899_(), b.m_58899_());
        openController(steve);
        Host.give(steve, 5, Host.stack("diamond", 10));
        frame();
        // All 10 diamonds go to b's slot 26 (1 + 10 = 11) and none to the empty chest a, so a
        // chest that already holds the item is filled first.
        Host.press("Deposit");
        assertEquals(11, b.getItem(26).m_41613_());
        assertTrue(a.getItem(0).m_41619_());
        // A full chest now sits at a's position, so the next 64 diamonds fit only in b's slot 26,
        // which has 64 - 11 = 53 free; 11 stay with the player.
        put(0, cobbleThen(Host.stack("cobblestone", 64)));
        Host.give(steve, 5, Host.stack("diamond", 64));
        Host.press("Deposit");
        assertEquals("action bar: Deposited 53 items into Steve's Network", lastShown(steve));
        assertEquals(11, count(steve, "Diamond"));
    }

    @Test
    void depositKeepsWhatAStorageTookBeforeItThrew() {
        Host.Chest slots = put(20, Host.stack("diamond", 60));
        BlockPos pos = new BlockPos(0, 64, 0);
        // Its item handler wraps the chest slots and throws for any slot above 0, so an insert
        // fails partway through.
        overworld.setBlockEntity(new BlockEntity(pos) {
            @Override
            @SuppressWarnings("unchecked")
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                return LazyOptional.of(() -> (T) new InvWrapper(slots) {
                    @Override
                    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                        if (slot > 0) throw new IllegalStateException("slot " + slot + " is broken");
                        return super.insertItem(slot, stack, simulate);
                    }
                });
            }
        });
        link(steve, pos);
        openController(steve);
        Host.give(steve, 5, Host.stack("diamond", 10));
        frame();
        // Slot 0 takes 4 diamonds (60 to 64) before slot 1 throws; those 4 still count as
        // deposited and the player keeps 10 - 4 = 6.
        Host.press("Deposit");
        assertEquals("action bar: Deposited 4 items into Steve's Network", lastShown(steve));
        assertEquals(64, slots.getItem(0).m_41613_());
        assertEquals(6, count(steve, "Diamond"));
    }

    @Test
    void withdrawBeyondStockIsPartialOrUnavailable() {
        link(steve, chest(0, Host.stack("diamond", 10), Host.stack("iron_ingot", 5)));
        openController(steve);
        // The two clicks with the first key flag held show up on the Pull (2) button; the plain
        // click after release withdraws all 10 diamonds.
        Host.holdKeys(true, false);
        Host.clickItem("Diamond", 0);
        Host.clickItem("Iron Ingot", 0);
        Host.holdKeys(false, false);
        Host.clickItem("Diamond", 0);
        assertEquals("action bar: Withdrew 10 items", lastShown(steve));
        // With no diamonds left, the diamond entry is unavailable, and the iron entry is partial
        // because it gets only the 5 in stock.
        Host.press("Pull (2)");
        assertEquals("chat: Pull: 0 fulfilled, 1 partial, 1 unavailable", lastShown(steve));
        assertEquals(10, count(steve, "Diamond"));
        assertEquals(5, count(steve, "Iron Ingot"));
    }

    @Test
    void fullInventoryDropsTheRest() {
        link(steve, chest(0, Host.stack("diamond", 64)));
        openController(steve);
        for (int i = 3; i < 36; i++) Host.give(steve, i, Host.stack("cobblestone", 64));
        Host.give(steve, 2, Host.stack("diamond", 60));
        // 60 held plus 64 withdrawn makes 124, which ends as 64 in the inventory and 60 in the
        // dropped list.
        Host.clickItem("Diamond", 0);
        assertEquals("action bar: Inventory full: dropped 60 items", lastShown(steve));
        assertEquals(64, count(steve, "Diamond"));
        assertEquals(60, steve.dropped.get(0).m_41613_());
    }

    @Test
    void directCallsRejectZeroAmountAndOtherThreads() {
        link(steve, chest(0, Host.stack("diamond", 5)));
        StorageNetwork n = network(steve);
        assertEquals(WithdrawResult.Reason.NOTHING_REQUESTED, StorageTransactions.withdraw(
                server, n, steve, ItemKey.of(Host.stack("diamond", 1)), 0).reason());
        // runAsync runs deposit on a pool thread rather than the test thread, and join wraps the
        // IllegalStateException it throws in a CompletionException.
        CompletableFuture<?> f = CompletableFuture.runAsync(() -> StorageTransactions.deposit(server, n, steve));
        assertInstanceOf(IllegalStateException.class, assertThrows(CompletionException.class, f::join).getCause());
    }

    @Test
    void viewerSeesButtonsGreyedAndIsRefusedEveryMove() {
        ServerPlayer alex = Host.join(server, "Alex", 0);
        link(alex, chest(0, Host.stack("diamond", 5)));
        // Alex owns the network and makes Steve only a viewer; the 3 diamonds given next are
        // Steve's own.
        Host.command(alex, "/linkedchestnetwork network permission \"Alex's Network\" Steve viewer");
        Host.give(steve, 5, Host.stack("diamond", 3));
        openController(steve);
        List<String> frame = frame();
        assertTrue(frame.contains("button Deposit (inactive) @159,167"));
        assertTrue(frame.contains("button Pull (0) (inactive) @159,185"));
        // The click and the two packets sent straight to the server each get the same refusal,
        // three in all, and Steve keeps his 3 diamonds.
        Host.clickItem("Diamond", 0);
        UUID id = network(alex).getId();
        ModNetworking.CHANNEL.sendToServer(new DepositItemsPacket(id));
        ModNetworking.CHANNEL.sendToServer(new SmartPullPacket(id,
                List.of(new PullRequestEntry(new ResourceLocation("diamond"), null, 1))));
        assertEquals(Collections.nCopies(3, "action bar: You do not have permission to do that"), steve.shown);
        assertEquals(3, count(steve, "Diamond"));
    }
}
