/*
 * Adds clicked blocks to a network or removes them, doing its work only on the server. The stack's
 * tag holds a pending network: linking an unlinked block with no pending network creates a network
 * for the player and makes it pending, using an already linked block makes its network pending,
 * and later uses add blocks to the pending network. Sneak-use unlinks the clicked block. Every
 * change to a network calls m_77762_ on the saved data and marks that one location dirty in the
 * network's index, so the next refresh rescans only it. Only players whose role canManage may
 * change a network.
 */
package ZaldeTia.linkedchestnetwork.item;

import ZaldeTia.linkedchestnetwork.index.NetworkIndexManager;
import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;
import ZaldeTia.linkedchestnetwork.network.StorageNetworkSavedData;
import ZaldeTia.linkedchestnetwork.storage.InventoryScanner;
import ZaldeTia.linkedchestnetwork.storage.StorageLocation;
import ZaldeTia.linkedchestnetwork.util.ModSounds;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class StorageLinkerItem extends Item {

    private static final String TAG_PENDING_NETWORK = "PendingNetwork";
    private static final String TAG_PENDING_NETWORK_NAME = "PendingNetworkName";

    public StorageLinkerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();

        // The client, or a use without a player, returns SUCCESS with no effect.
        if (level.m_5776_() || player == null) {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.PASS;
        }

        ItemStack stack = context.m_43722_();
        BlockPos pos = context.m_8083_().m_7949_();
        // A location is keyed by dimension plus position, so equal coordinates in two dimensions
        // are separate locations.
        StorageLocation location = new StorageLocation(serverLevel.m_46472_(), pos);
        StorageNetworkSavedData data = StorageNetworkSavedData.get(serverLevel.m_7654_());

        // Sneaking takes the unlink path and ignores any pending network.
        if (player.m_6144_()) {
            return handleUnlink(player, serverLevel, data, location);
        }
        return handleLink(player, stack, serverLevel, data, location);
    }

    private InteractionResult handleLink(Player player, ItemStack stack, ServerLevel level,
                                         StorageNetworkSavedData data, StorageLocation location) {
        // A block that InventoryScanner cannot read is refused before any lookup, so no network is
        // ever created for it.
        if (InventoryScanner.scan(level, location.pos()).isEmpty()) {
            sendMessage(player, "message.linkedchestnetwork.unsupported_inventory");
            ModSounds.playDenied(player);
            return InteractionResult.FAIL;
        }

        Optional<StorageNetwork> existingNetwork = findNetworkContaining(data, location);
        Optional<UUID> pendingId = getPendingNetwork(stack);

        // A pending id whose network no longer exists is cleared, and the use is then handled as a
        // fresh start.
        if (pendingId.isPresent()) {
            Optional<StorageNetwork> pending = data.getNetwork(pendingId.get());
            if (pending.isPresent()) {
                return continueLinking(player, stack, level, data, location, existingNetwork, pending.get());
            }
            clearPendingNetwork(stack);
        }

        return startLinking(player, stack, level, data, location, existingNetwork);
    }

    private InteractionResult continueLinking(Player player, ItemStack stack, ServerLevel level,
                                              StorageNetworkSavedData data, StorageLocation location,
                                              Optional<StorageNetwork> existingNetwork, StorageNetwork pending) {
        // A block already in the pending network gives PASS; a block in another network gives
        // FAIL, so this item never puts one block into two networks.
        if (existingNetwork.isPresent()) {
            if (existingNetwork.get().getId().equals(pending.getId())) {
                sendMessage(player, "message.linkedchestnetwork.already_linked_same");
                return InteractionResult.PASS;
            }
            sendMessage(player, "message.linkedchestnetwork.already_linked_other");
            ModSounds.playDenied(player);
            return InteractionResult.FAIL;
        }

        // Losing manage rights also clears the pending id, so the next use starts over instead of
        // retrying the same network.
        if (!canManage(pending, player)) {
            sendMessage(player, "message.linkedchestnetwork.not_your_network");
            clearPendingNetwork(stack);
            ModSounds.playDenied(player);
            return InteractionResult.FAIL;
        }

        pending.addLinkedStorage(location);
        data.m_77762_();
        // Only this location is marked, so the index rescans one block rather than rebuilding.
        NetworkIndexManager.getOrCreate(pending.getId()).markLocationDirty(location);
        sendMessage(player, "message.linkedchestnetwork.linked_added", pending.getName());
        ModSounds.playLinked(level, location.pos());
        return InteractionResult.SUCCESS;
    }

    private InteractionResult startLinking(Player player, ItemStack stack, ServerLevel level,
                                           StorageNetworkSavedData data, StorageLocation location,
                                           Optional<StorageNetwork> existingNetwork) {
        // Using a block of an existing network only resumes it as pending; nothing is linked and
        // the index is left alone.
        if (existingNetwork.isPresent()) {
            StorageNetwork network = existingNetwork.get();
            if (!canManage(network, player)) {
                sendMessage(player, "message.linkedchestnetwork.not_your_network");
                ModSounds.playDenied(player);
                return InteractionResult.FAIL;
            }
            setPendingNetwork(stack, network.getId(), network.getName());
            sendMessage(player, "message.linkedchestnetwork.resumed_network", network.getName());
            return InteractionResult.SUCCESS;
        }

        // The name is the player's display name followed by "'s Network"; a player shown as X gets
        // "X's Network".
        String networkName = player.m_7755_().getString() + "'s Network";
        StorageNetwork network = data.createNetwork(player.m_20148_(), networkName);
        // The clicked block is the new network's first linked storage, and it is marked in that
        // network's index below.
        network.addLinkedStorage(location);
        data.m_77762_();
        NetworkIndexManager.getOrCreate(network.getId()).markLocationDirty(location);
        setPendingNetwork(stack, network.getId(), network.getName());
        sendMessage(player, "message.linkedchestnetwork.linked_new_network", network.getName());
        ModSounds.playLinked(level, location.pos());
        return InteractionResult.SUCCESS;
    }

    /**
     * Unlinking needs no pending network and leaves the stack's tag unchanged.
     */
    private InteractionResult handleUnlink(Player player, ServerLevel level,
                                           StorageNetworkSavedData data, StorageLocation location) {
        Optional<StorageNetwork> existingNetwork = findNetworkContaining(data, location);
        if (existingNetwork.isEmpty()) {
            sendMessage(player, "message.linkedchestnetwork.not_linked");
            return InteractionResult.PASS;
        }

        StorageNetwork network = existingNetwork.get();
        if (!canManage(network, player)) {
            sendMessage(player, "message.linkedchestnetwork.no_permission_unlink");
            ModSounds.playDenied(player);
            return InteractionResult.FAIL;
        }

        network.removeLinkedStorage(location);
        data.m_77762_();
        // When refresh runs, it finds this location is no longer linked and applies an empty
        // snapshot, which removes its counts.
        NetworkIndexManager.getOrCreate(network.getId()).markLocationDirty(location);
        sendMessage(player, "message.linkedchestnetwork.unlinked", network.getName());
        ModSounds.playUnlinked(level, location.pos());
        return InteractionResult.SUCCESS;
    }

    /**
     * This checks every network in getAllNetworks order and returns the first that links the
     * location.
     */
    private static Optional<StorageNetwork> findNetworkContaining(StorageNetworkSavedData data,
                                                                  StorageLocation location) {
        return data.getAllNetworks().stream()
                .filter(network -> network.isLinked(location))
                .findFirst();
    }

    /**
     * A player with no role in the network is treated as unable to manage it.
     */
    private static boolean canManage(StorageNetwork network, Player player) {
        return network.getRole(player.m_20148_())
                .map(NetworkRole::canManage)
                .orElse(false);
    }

    private static Optional<UUID> getPendingNetwork(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_(TAG_PENDING_NETWORK)) {
            return Optional.of(tag.m_128342_(TAG_PENDING_NETWORK));
        }
        return Optional.empty();
    }

    private static void setPendingNetwork(ItemStack stack, UUID networkId, String networkName) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128362_(TAG_PENDING_NETWORK, networkId);
        tag.m_128359_(TAG_PENDING_NETWORK_NAME, networkName);
    }

    private static void clearPendingNetwork(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128473_(TAG_PENDING_NETWORK);
            tag.m_128473_(TAG_PENDING_NETWORK_NAME);
        }
    }

    /**
     * Every message goes through m_5661_ with true, and args are filled into the translation.
     */
    private static void sendMessage(Player player, String translationKey, Object... args) {
        player.m_5661_(Component.m_237110_(translationKey, args), true);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        // The raw pending id string is shown when the stored name is absent.
        if (tag != null && tag.m_128403_(TAG_PENDING_NETWORK)) {
            String name = tag.m_128441_(TAG_PENDING_NETWORK_NAME)
                    ? tag.m_128461_(TAG_PENDING_NETWORK_NAME)
                    : tag.m_128342_(TAG_PENDING_NETWORK).toString();
            tooltip.add(Component.m_237110_(
                    "item.linkedchestnetwork.storage_linker.tooltip.bound", name
            ));
        } else {
            tooltip.add(Component.m_237115_(
                    "item.linkedchestnetwork.storage_linker.tooltip.unbound"
            ));
        }
    }
}
