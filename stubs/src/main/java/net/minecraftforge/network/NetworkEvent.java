// Stand-in for Forge's net.minecraftforge.network.NetworkEvent, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Client and server threads are one here, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Every message is handled as soon as it arrives here, so there is nothing left to mark. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
