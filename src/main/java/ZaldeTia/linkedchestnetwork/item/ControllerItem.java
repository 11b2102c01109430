/*
 * Opens a network's storage menu when used, doing its work only on the server. The stack's tag
 * records a bound network id and name. On use, the bound network is chosen if the player still has
 * a role in it; otherwise the player's first owned network is taken, then the first accessible
 * one, and the stack is rebound to it. Sneak-use clears the binding. Opening the menu sends the
 * network id to the client, runs refreshAndSync for the player and rewrites the binding.
 */
package ZaldeTia.linkedchestnetwork.item;

import ZaldeTia.linkedchestnetwork.menu.LinkedChestNetworkMenu;
import ZaldeTia.linkedchestnetwork.network.StorageNetwork;
import ZaldeTia.linkedchestnetwork.network.StorageNetworkSavedData;
import ZaldeTia.linkedchestnetwork.packet.ServerPacketHelper;
import ZaldeTia.linkedchestnetwork.util.ModSounds;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class ControllerItem extends Item {

    private static final String TAG_BOUND_NETWORK = "BoundNetwork";
    private static final String TAG_BOUND_NETWORK_NAME = "BoundNetworkName";

    public ControllerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // On the client it returns at once, and all lookup and opening happens on the server.
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // Sneaking only unbinds and never opens a menu, even if a network is reachable.
        if (player.m_6144_()) {
            clearBoundNetwork(stack);
            player.m_5661_(
                    Component.m_237115_("message.linkedchestnetwork.controller_unbound"), true
            );
            return InteractionResultHolder.m_19090_(stack);
        }

        MinecraftServer server = serverPlayer.m_20194_();
        if (server == null) {
            return InteractionResultHolder.m_19098_(stack);
        }

        StorageNetworkSavedData data = StorageNetworkSavedData.get(server);
        StorageNetwork network = resolveNetwork(stack, player, data);
        // When no network is reachable, the player gets a message and the denied sound, and no
        // menu opens.
        if (network == null) {
            player.m_5661_(
                    Component.m_237115_("message.linkedchestnetwork.controller_no_network"), true
            );
            ModSounds.playDenied(player);
            return InteractionResultHolder.m_19100_(stack);
        }

        openScreen(serverPlayer, server, network, stack);
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * A binding to a deleted network, or to one where the player has no role, falls through to the
     * fallback instead of failing.
     */
    private StorageNetwork resolveNetwork(ItemStack stack, Player player, StorageNetworkSavedData data) {
        Optional<UUID> bound = getBoundNetwork(stack);
        if (bound.isPresent()) {
            Optional<StorageNetwork> network = data.getNetwork(bound.get());
            if (network.isPresent() && network.get().getRole(player.m_20148_()).isPresent()) {
                return network.get();
            }
        }

        List<StorageNetwork> owned = data.getNetworksOwnedBy(player.m_20148_());
        // Owned networks are preferred over merely accessible ones, and the first element of each
        // list is taken, so the choice follows the order that StorageNetworkSavedData returns.
        StorageNetwork selected = owned.isEmpty() ? null : owned.get(0);
        if (selected == null) {
            List<StorageNetwork> accessible = data.getNetworksAccessibleBy(player.m_20148_());
            selected = accessible.isEmpty() ? null : accessible.get(0);
        }

        // When nothing is found, the stack is left as it was, so an invalid binding stays in the
        // tag.
        if (selected != null) {
            setBoundNetwork(stack, selected.getId(), selected.getName());
        }
        return selected;
    }

    private void openScreen(ServerPlayer player, MinecraftServer server, StorageNetwork network, ItemStack stack) {
        // The server-side menu and the buffer written for the client both carry the same network
        // id.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (windowId, inventory, menuPlayer) ->
                        new LinkedChestNetworkMenu(windowId, inventory, network.getId()),
                Component.m_237113_(network.getName())
        ), buf -> buf.m_130077_(network.getId()));

        // The index refresh and sync runs only after the menu has been opened for this player.
        ServerPacketHelper.refreshAndSync(server, network, player);

        // The binding is rewritten on every open, so a network's current name reaches the tooltip.
        setBoundNetwork(stack, network.getId(), network.getName());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        // The raw id string is shown when the stored name is absent.
        if (tag != null && tag.m_128403_(TAG_BOUND_NETWORK)) {
            String name = tag.m_128441_(TAG_BOUND_NETWORK_NAME)
                    ? tag.m_128461_(TAG_BOUND_NETWORK_NAME)
                    : tag.m_128342_(TAG_BOUND_NETWORK).toString();
            tooltip.add(Component.m_237110_(
                    "item.linkedchestnetwork.linked_chest_network_controller.tooltip.bound", name
            ));
        } else {
            tooltip.add(Component.m_237115_(
                    "item.linkedchestnetwork.linked_chest_network_controller.tooltip.unbound"
            ));
        }
    }

    private static Optional<UUID> getBoundNetwork(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_(TAG_BOUND_NETWORK)) {
            return Optional.of(tag.m_128342_(TAG_BOUND_NETWORK));
        }
        return Optional.empty();
    }

    /**
     * Id and name are written together, so a binding set here always has a name for the tooltip.
     */
    private static void setBoundNetwork(ItemStack stack, UUID networkId, String networkName) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128362_(TAG_BOUND_NETWORK, networkId);
        tag.m_128359_(TAG_BOUND_NETWORK_NAME, networkName);
    }

    /**
     * A stack without a tag has nothing bound, so there is nothing to clear.
     */
    private static void clearBoundNetwork(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128473_(TAG_BOUND_NETWORK);
            tag.m_128473_(TAG_BOUND_NETWORK_NAME);
        }
    }
}
