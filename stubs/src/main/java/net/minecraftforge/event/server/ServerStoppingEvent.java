// Stand-in for Forge's net.minecraftforge.event.server.ServerStoppingEvent, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
}
