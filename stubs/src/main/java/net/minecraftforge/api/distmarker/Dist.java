// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist, made for LinkedChestNetwork's build and tests; not the real Forge.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
