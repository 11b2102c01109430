/*
 * Carries a batch of item pull requests from client to server and, on the server, withdraws each
 * one from a storage network into the requesting player. The handler runs on the queued server
 * work, passes through ServerPacketHelper's access gate, then checks withdraw permission before
 * touching storage. Results are tallied into full, partial and unavailable counts for a single
 * chat summary. Only a batch that moved something triggers the index refresh and resync.
 */
package ZaldeTia.linkedchestnetwork.packet;

import ZaldeTia.linkedchestnetwork.index.ItemKey;
import ZaldeTia.linkedchestnetwork.network.NetworkRole;
import ZaldeTia.linkedchestnetwork.transaction.StorageTransactions;
import ZaldeTia.linkedchestnetwork.transaction.WithdrawResult;
import ZaldeTia.linkedchestnetwork.util.ModSounds;

import java.util.ArrayList;
import java.util.List;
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
 * Client request to fulfil a list of item+tag+amount tuples from network storage.
 * The server withdraws each request in turn and reports a summary in the chat.
 */
public final class SmartPullPacket {

    /** Maximum number of requests processed per packet. */
    private static final int MAX_REQUESTS = 128;

    private final UUID networkId;
    /**
     * Decoded as sent by the client; the handler, not the decoder, applies the MAX_REQUESTS limit.
     */
    private final List<PullRequestEntry> requests;

    public SmartPullPacket(UUID networkId, List<PullRequestEntry> requests) {
        this.networkId = networkId;
        this.requests = requests;
    }

    /**
     * Writes the network id, the entry count, then for each entry the item id, a tag-present flag,
     * the tag only when present, and the amount. Decode reads in the same order, so any change
     * must be made to both.
     */
    public static void encode(SmartPullPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.networkId);
        buf.m_130130_(packet.requests.size());
        for (PullRequestEntry entry : packet.requests) {
            buf.m_130085_(entry.itemId());
            buf.writeBoolean(entry.tag() != null);
            if (entry.tag() != null) {
                buf.m_130079_(entry.tag());
            }
            buf.m_130130_(entry.amount());
        }
    }

    public static SmartPullPacket decode(FriendlyByteBuf buf) {
        UUID networkId = buf.m_130259_();
        int size = buf.m_130242_();
        // Preallocation is clamped: a declared size of 1000 reserves 256 slots, and a negative
        // size reserves 0, in which case the loop below does not run.
        List<PullRequestEntry> requests = new ArrayList<>(Math.min(Math.max(size, 0), MAX_REQUESTS * 2));
        for (int i = 0; i < size; i++) {
            ResourceLocation itemId = buf.m_130281_();
            boolean hasTag = buf.readBoolean();
            CompoundTag tag = hasTag ? buf.m_130260_() : null;
            int amount = buf.m_130242_();
            requests.add(new PullRequestEntry(itemId, tag, amount));
        }
        return new SmartPullPacket(networkId, requests);
    }

    public static void handle(SmartPullPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // An unknown network or a player with no role ends here with a message from the
            // helper, before the permission check below.
            ServerPacketHelper.withAccessibleNetwork(player, packet.networkId, (server, network) -> {
                boolean canWithdraw = network.getRole(player.m_20148_())
                        .map(NetworkRole::canWithdraw).orElse(false);
                if (!canWithdraw) {
                    player.m_5661_(
                            Component.m_237115_("message.linkedchestnetwork.no_permission"), true);
                    ModSounds.playDenied(player);
                    return;
                }
                int fullyFulfilled = 0;
                int partiallyFulfilled = 0;
                int unavailable = 0;
                int processed = 0;
                for (PullRequestEntry request : packet.requests) {
                    // The counter goes up before the registry lookup, so unknown item ids still
                    // use up slots: with 200 entries, only the first 128 are looked at.
                    if (processed >= MAX_REQUESTS) {
                        break;
                    }
                    processed++;
                    Item item = ForgeRegistries.ITEMS.getValue(request.itemId());
                    if (item == null) {
                        continue;
                    }
                    ItemStack sample = new ItemStack(item);
                    // The optional tag is applied to the sample before the key is built, so the
                    // key reflects the requested variant.
                    if (request.tag() != null) {
                        sample.m_41751_(request.tag().m_6426_());
                    }
                    ItemKey key = ItemKey.of(sample);
                    WithdrawResult result = StorageTransactions.withdraw(
                            server, network, player, key, request.amount());
                    switch (result.reason()) {
                        case SUCCESS -> fullyFulfilled++;
                        case PARTIAL -> partiallyFulfilled++;
                        case NOTHING_AVAILABLE -> unavailable++;
                        default -> { /* other outcomes are not counted */ }
                    }
                }
                player.m_213846_(Component.m_237110_(
                        "message.linkedchestnetwork.smart_pull_summary",
                        fullyFulfilled, partiallyFulfilled, unavailable));
                // Sound and resync depend on whether anything moved. For example, 0 full, 2
                // partial and 5 unavailable still takes this branch, while a batch where every
                // entry is unavailable plays the denied sound and skips the resync.
                if (fullyFulfilled + partiallyFulfilled > 0) {
                    ModSounds.playWithdrawn(player);
                    ServerPacketHelper.refreshAndSync(server, network, player);
                } else {
                    ModSounds.playDenied(player);
                }
            });
        });
        // Marked handled right away; the queued work runs later on the server thread.
        ctx.setPacketHandled(true);
    }
}
