// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Fired on each mod bus by the host when registries take their entries. */
public class RegisterEvent extends Event {
}
