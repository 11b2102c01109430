// Stand-in for Forge's net.minecraftforge.eventbus.api.Event, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.eventbus.api;

/**
 * This Event cannot be cancelled, unlike Forge's, which has isCanceled and setCanceled.
 */
public class Event {
}
