// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Each message goes through its encoder into bytes (after its index), is read back by the decoder, then handled. */
public class SimpleChannel {
    private record Registration<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Registration<M> registration = new Registration<>(index, encoder, decoder, handler);
        if (byIndex.putIfAbsent(index, registration) != null) {
            throw new IllegalArgumentException("Duplicate message index " + index);
        }
        byType.put(type, registration);
    }

    /** From the client's own player to the server. */
    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.getInstance().player);
    }

    /** From the server to a player's client; only the client's own player has one in this process. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.target() != null && target.target() == Minecraft.getInstance().player) {
            deliver(message, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Registration<M> registration = (Registration<M>) byType.get(message.getClass());
        if (registration == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(registration.index());
        registration.encoder().accept(message, buf);

        Registration<Object> received = (Registration<Object>) byIndex.get(buf.m_130242_());
        Object decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler().accept(decoded, () -> context);
    }
}
