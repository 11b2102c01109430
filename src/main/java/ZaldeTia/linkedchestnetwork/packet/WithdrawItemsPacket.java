/*
 * Handles a single withdraw request: the client names a network, an item, an optional variant tag
 * and an amount, and the server moves that much from the network's storage into the player. The
 * item is resolved and turned into an ItemKey before the network access gate. StorageTransactions
 * then performs the withdrawal, and its result drives the action bar feedback and sound. The index
 * is refreshed and resynced only when at least one item was extracted.
 */
package ZaldeTia.linkedchestnetwork.packet;

import ZaldeTia.linkedchestnetwork.index.ItemKey;
import ZaldeTia.linkedchestnetwork.transaction.StorageTransactions;
import ZaldeTia.linkedchestnetwork.transaction.WithdrawResult;
import ZaldeTia.linkedchestnetwork.util.ModSounds;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client request to withdraw a specific item from the network into the player's
 * inventory. Carries the network id, the item id, an optional tag that
 * identifies the variant, and the amount.
 */
public final class WithdrawItemsPacket {

    private final UUID networkId;
    private final ResourceLocation itemId;
    private final CompoundTag tag;
    private final int amount;

    public WithdrawItemsPacket(UUID networkId, ResourceLocation itemId, CompoundTag tag, int amount) {
        this.networkId = networkId;
        this.itemId = itemId;
        this.tag = tag;
        this.amount = amount;
    }

    /**
     * Field order here and in decode must match: network id, item id, tag-present flag, the tag
     * only when the flag is true, then the amount.
     */
    public static void encode(WithdrawItemsPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.networkId);
        buf.m_130085_(packet.itemId);
        buf.writeBoolean(packet.tag != null);
        if (packet.tag != null) {
            buf.m_130079_(packet.tag);
        }
        buf.m_130130_(packet.amount);
    }

    public static WithdrawItemsPacket decode(FriendlyByteBuf buf) {
        UUID networkId = buf.m_130259_();
        ResourceLocation itemId = buf.m_130281_();
        boolean hasTag = buf.readBoolean();
        CompoundTag tag = hasTag ? buf.m_130260_() : null;
        int amount = buf.m_130242_();
        return new WithdrawItemsPacket(networkId, itemId, tag, amount);
    }

    public static void handle(WithdrawItemsPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // An item id missing from the registry ends the request silently, with no message or
            // sound, before any network lookup.
            Item item = ForgeRegistries.ITEMS.getValue(packet.itemId);
            if (item == null) {
                return;
            }
            ItemStack sample = new ItemStack(item);
            if (packet.tag != null) {
                sample.m_41751_(packet.tag.m_6426_());
            }
            ItemKey key = ItemKey.of(sample);
            // Unlike SmartPullPacket, no withdraw-permission check is made before calling
            // withdraw; a NO_PERMISSION result from it is reported in sendFeedback.
            ServerPacketHelper.withAccessibleNetwork(player, packet.networkId, (server, network) -> {
                WithdrawResult result = StorageTransactions.withdraw(server, network, player, key, packet.amount);
                sendFeedback(player, result);
                // A PARTIAL result with extracted above zero also triggers the resync.
                if (result.extracted() > 0) {
                    ServerPacketHelper.refreshAndSync(server, network, player);
                }
            });
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Maps each result reason to action bar text and a sound; reasons not listed produce no
     * feedback.
     */
    private static void sendFeedback(ServerPlayer player, WithdrawResult result) {
        switch (result.reason()) {
            case SUCCESS, PARTIAL -> {
                player.m_5661_(
                        Component.m_237110_("message.linkedchestnetwork.withdraw_result", result.extracted()), true);
                // Sent after the extraction message when some withdrawn items were dropped on the
                // ground; for example, 64 extracted with 10 dropped sends both messages.
                if (result.droppedOnGround() > 0) {
                    player.m_5661_(Component.m_237110_(
                            "message.linkedchestnetwork.withdraw_dropped", result.droppedOnGround()), true);
                }
                ModSounds.playWithdrawn(player);
            }
            case NOTHING_AVAILABLE -> {
                player.m_5661_(
                        Component.m_237115_("message.linkedchestnetwork.withdraw_nothing_available"), true);
                ModSounds.playDenied(player);
            }
            case NO_PERMISSION -> {
                player.m_5661_(
                        Component.m_237115_("message.linkedchestnetwork.no_permission"), true);
                ModSounds.playDenied(player);
            }
            default -> { }
        }
    }
}
