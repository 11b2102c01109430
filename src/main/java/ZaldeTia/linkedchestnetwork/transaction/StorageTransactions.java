package ZaldeTia.linkedchestnetwork.transaction;

import ZaldeTia.linkedchestnetwork.LinkedChestNetworkMod;
import ZaldeTia.linkedchestnetwork.index.IndexEntry;
import ZaldeTia.linkedchestnetwork.index.ItemKey;
import ZaldeTia.linkedchestnetwork.index.NetworkIndex;
import ZaldeTia.linkedchestnetwork.index.NetworkIndexManager;
import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;
import ZaldeTia.linkedchestnetwork.storage.BlockStorageProvider;
import ZaldeTia.linkedchestnetwork.storage.InventoryAdapter;
import ZaldeTia.linkedchestnetwork.storage.StorageLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Server-authoritative logic for depositing from and withdrawing to the player's
 * inventory against a {@link StorageNetwork}.
 *
 * - Must run on the server's main thread; anything else throws.
 * - Deposit and withdraw check the player's role in the network themselves.
 */
public final class StorageTransactions {

    private StorageTransactions() {
    }

    /**
     * Moves every item in the player's main inventory whose {@link ItemKey} is
     * already present somewhere in {@code network} into the network. Items that
     * were not "networked" before are left untouched.
     */
    public static DepositResult deposit(MinecraftServer server, StorageNetwork network, Player player) {
        assertMainThread(server);
        // Permission is checked before the index refresh, so a denied player causes no storage
        // reads.
        if (!roleOf(network, player).map(NetworkRole::canDeposit).orElse(false)) {
            return DepositResult.noPermission();
        }

        NetworkIndex index = NetworkIndexManager.getOrCreate(network.getId());
        // Refresh so the index reflects the current storage contents.
        index.refresh(server, network);

        NonNullList<ItemStack> inventory = player.m_150109_().f_35974_;
        int depositedItems = 0;
        int depositedStacks = 0;

        for (int slot = 0; slot < inventory.size(); slot++) {
            ItemStack stack = inventory.get(slot);
            if (stack.m_41619_()) {
                continue;
            }
            ItemKey key = ItemKey.of(stack);
            // Only keys the refreshed index already knows are deposited; a new item type never
            // enters the network through deposit.
            if (index.getEntry(key).isEmpty()) {
                continue;
            }

            // With simulate false this writes into storage at once. The slot is then overwritten
            // with the remainder so the moved items are not duplicated.
            ItemStack remainder = insert(server, network, stack, false);
            // Example: a stack of 64 where 10 do not fit gives a remainder of 10, moved 54, and
            // the slot keeps 10.
            int moved = stack.m_41613_() - remainder.m_41613_();
            if (moved <= 0) {
                continue;
            }
            // Commit the partially (or fully) drained stack back to the player.
            // insert() never touched `stack` itself — it works on a copy.
            inventory.set(slot, remainder);
            depositedItems += moved;
            // Counts slots drained, whether fully or partly.
            depositedStacks++;
        }

        return depositedItems > 0
                ? DepositResult.success(depositedItems, depositedStacks)
                : DepositResult.nothingToDeposit();
    }

    /**
     * Withdraws up to {@code requestedAmount} of {@code key} from the network and
     * places it into the player's inventory. Whatever does not fit is dropped at
     * the player's feet and accounted for in the result.
     */
    public static WithdrawResult withdraw(MinecraftServer server, StorageNetwork network, Player player,
            ItemKey key, int requestedAmount) {
        assertMainThread(server);
        // Zero or negative is rejected before the permission check and reports NOTHING_REQUESTED
        // with requested 0.
        if (requestedAmount <= 0) {
            return WithdrawResult.nothingRequested();
        }
        if (!roleOf(network, player).map(NetworkRole::canWithdraw).orElse(false)) {
            return WithdrawResult.noPermission(requestedAmount);
        }

        NetworkIndex index = NetworkIndexManager.getOrCreate(network.getId());
        index.refresh(server, network);

        // Quantity comes from the just-refreshed index. Actual extraction can still return less,
        // which PARTIAL reports.
        long available = index.getQuantity(key);
        if (available <= 0) {
            return WithdrawResult.nothingAvailable(requestedAmount);
        }
        // available is a long; taking the minimum with requestedAmount first keeps the int cast in
        // range. Example: 5,000,000,000 available and 100 requested gives 100.
        int toExtract = (int) Math.min(requestedAmount, available);

        List<ItemStack> extractedStacks = extract(server, network, key, toExtract, false);
        int extracted = extractedStacks.stream().mapToInt(ItemStack::m_41613_).sum();

        int givenToPlayer = 0;
        int droppedOnGround = 0;
        for (ItemStack extractedStack : extractedStacks) {
            ItemStack remaining = extractedStack;
            while (!remaining.m_41619_()) {
                // Hand over at most one max-size stack at a time; whatever the
                // inventory cannot take is dropped.
                int chunkSize = Math.min(remaining.m_41613_(), remaining.m_41741_());
                ItemStack chunk = remaining.m_41620_(chunkSize);
                boolean fullyAdded = player.m_150109_().m_36054_(chunk);
                // Example: a chunk of 64 with room for 40 leaves 24 in the chunk, so 40 count as
                // given and 24 are dropped.
                int addedThisChunk = chunkSize - chunk.m_41613_(); // what is left in chunk did not fit
                givenToPlayer += addedThisChunk;
                if (!fullyAdded && !chunk.m_41619_()) {
                    player.m_36176_(chunk, false);
                    droppedOnGround += chunk.m_41613_();
                }
            }
        }

        // Compared with requestedAmount, not toExtract, so a request clamped by a smaller index
        // quantity reports PARTIAL.
        WithdrawResult.Reason reason = extracted >= requestedAmount
                ? WithdrawResult.Reason.SUCCESS
                : WithdrawResult.Reason.PARTIAL;
        return new WithdrawResult(requestedAmount, extracted, givenToPlayer, droppedOnGround, reason);
    }

    /**
     * Inserts {@code toInsert} into the network's linked storage, preferring a
     * location that already holds the same {@link ItemKey}, then any other linked
     * location. The provided stack is never mutated — a working copy is passed
     * down, so callers can safely inspect {@code toInsert} afterwards.
     *
     * @return whatever could not be inserted (empty stack if everything fit).
     */
    public static ItemStack insert(MinecraftServer server, StorageNetwork network, ItemStack toInsert, boolean simulate) {
        // The main-thread check precedes the empty shortcut, so even an empty insert throws
        // off-thread.
        assertMainThread(server);
        if (toInsert.m_41619_()) {
            return ItemStack.f_41583_;
        }

        NetworkIndex index = NetworkIndexManager.getOrCreate(network.getId());
        ItemKey key = ItemKey.of(toInsert);
        Optional<IndexEntry> entry = index.getEntry(key);
        int beforeCount = toInsert.m_41613_();

        // Working copy; toInsert keeps its count, which deposit uses to compute how many items
        // moved.
        ItemStack remaining = toInsert.m_41777_();

        // First pass: locations that already hold this key, in the order of the index entry's key
        // set.
        if (entry.isPresent()) {
            for (StorageLocation location : entry.get().getLocations().keySet()) {
                remaining = insertIntoLocation(server, location, remaining, simulate, index);
                if (remaining.m_41619_()) {
                    markUsedIfNotSimulating(index, key, simulate);
                    return ItemStack.f_41583_;
                }
            }
        }

        // Second pass: every other linked location. Those tried in the first pass are skipped so
        // none gets two attempts.
        for (StorageLocation location : network.getLinkedStorage()) {
            if (entry.isPresent() && entry.get().getLocations().containsKey(location)) {
                continue; // already tried above
            }
            remaining = insertIntoLocation(server, location, remaining, simulate, index);
            if (remaining.m_41619_()) {
                markUsedIfNotSimulating(index, key, simulate);
                return ItemStack.f_41583_;
            }
        }

        // The key is marked used whenever anything moved, even if part of the stack comes back.
        if (remaining.m_41613_() != beforeCount) {
            markUsedIfNotSimulating(index, key, simulate);
        }
        return remaining;
    }

    private static void markUsedIfNotSimulating(NetworkIndex index, ItemKey key, boolean simulate) {
        if (!simulate) {
            index.markUsed(key);
        }
    }

    private static ItemStack insertIntoLocation(MinecraftServer server, StorageLocation location,
            ItemStack remaining, boolean simulate, NetworkIndex index) {
        // A dimension the server does not resolve to a level is skipped and the stack is returned
        // unchanged.
        ServerLevel level = server.m_129880_(location.dimension());
        if (level == null) {
            return remaining;
        }
        Optional<InventoryAdapter> adapterOpt = new BlockStorageProvider(location).resolve(level);
        if (adapterOpt.isEmpty()) {
            return remaining;
        }
        InventoryAdapter adapter = adapterOpt.get();

        int beforeCount = remaining.m_41613_();
        ItemStack working = remaining;
        // An exception stops filling this location but keeps what earlier slots took. The partial
        // remainder is returned, and the location is still marked dirty if the count changed.
        try {
            for (int slot = 0; slot < adapter.getSlotCount() && !working.m_41619_(); slot++) {
                working = adapter.insertItem(slot, working, simulate);
            }
        } catch (Exception e) {
            LinkedChestNetworkMod.LOGGER.warn(
                    "[LinkedChestNetwork] insertItem threw at {}: {}", location, e.toString());
        }
        // Dirty marking compares counts only, so a simulated or zero-change attempt leaves the
        // index as it was.
        if (!simulate && working.m_41613_() != beforeCount) {
            index.markLocationDirty(location);
        }
        return working;
    }

    /**
     * Extracts up to {@code amount} of {@code key} from the network. A
     * {@code simulate = true} call mutates neither the world nor the index.
     */
    public static List<ItemStack> extract(MinecraftServer server, StorageNetwork network, ItemKey key,
            int amount, boolean simulate) {
        assertMainThread(server);
        List<ItemStack> extracted = new ArrayList<>();
        // Zero or negative amount returns an empty list without consulting the index.
        if (amount <= 0) {
            return extracted;
        }

        NetworkIndex index = NetworkIndexManager.getOrCreate(network.getId());
        // Only locations already indexed for this key are searched; a key absent from the index
        // yields an empty list even if storage holds it.
        Optional<IndexEntry> entry = index.getEntry(key);
        if (entry.isEmpty()) {
            return extracted;
        }

        int remaining = amount;
        for (StorageLocation location : entry.get().getLocations().keySet()) {
            if (remaining <= 0) {
                break;
            }
            ServerLevel level = server.m_129880_(location.dimension());
            if (level == null) {
                continue;
            }
            Optional<InventoryAdapter> adapterOpt = new BlockStorageProvider(location).resolve(level);
            if (adapterOpt.isEmpty()) {
                continue;
            }
            InventoryAdapter adapter = adapterOpt.get();

            boolean touchedLocation = false;
            try {
                // remaining caps each extractItem request. Example: amount 100 over two slots of
                // 64 pulls 64, then 36.
                for (int slot = 0; slot < adapter.getSlotCount() && remaining > 0; slot++) {
                    ItemStack slotStack = adapter.getStackInSlot(slot);
                    if (slotStack.m_41619_() || !ItemKey.of(slotStack).equals(key)) {
                        continue;
                    }
                    ItemStack pulled = adapter.extractItem(slot, remaining, simulate);
                    if (pulled.m_41619_()) {
                        continue;
                    }
                    extracted.add(pulled);
                    remaining -= pulled.m_41613_();
                    touchedLocation = true;
                }
            } catch (Exception e) {
                // Stacks pulled before the exception stay in extracted and are returned, and the
                // location is still marked dirty.
                LinkedChestNetworkMod.LOGGER.warn(
                        "[LinkedChestNetwork] extractItem threw at {}: {}", location, e.toString());
            }
            if (!simulate && touchedLocation) {
                index.markLocationDirty(location);
            }
        }

        // simulate leaves both the dirty set and the used mark untouched.
        if (!simulate && !extracted.isEmpty()) {
            index.markUsed(key);
        }
        return extracted;
    }

    private static Optional<NetworkRole> roleOf(StorageNetwork network, Player player) {
        return network.getRole(player.m_20148_());
    }

    /**
     * Every public entry point calls this first. It throws instead of returning a result, so an
     * off-thread call fails at once.
     */
    private static void assertMainThread(MinecraftServer server) {
        if (!server.m_18695_()) {
            throw new IllegalStateException(
                    "LinkedChestNetwork transaction executed off the server's main thread — this is always a bug, "
                            + "never a valid call path. All network mutation must be dispatched via context.enqueueWork(...) "
                            + "from packet handlers.");
        }
    }
}
