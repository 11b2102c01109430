// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** A server on one world folder: the overworld and the nether, its players and its commands. */
public class MinecraftServer {
    private final Thread serverThread = Thread.currentThread();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<String, GameProfile> knownProfiles = new HashMap<>();
    public final List<ServerPlayer> players = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldFolder) {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldFolder.resolve("DIM-1/data")));
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    public boolean m_18695_() {
        return Thread.currentThread() == serverThread;
    }

    public void addPlayer(ServerPlayer player, GameProfile profile) {
        players.add(player);
        knownProfiles.put(profile.getName().toLowerCase(), profile);
    }

    /** A player who has joined this server, by name in any case; null if none. */
    public GameProfile knownProfile(String name) {
        return knownProfiles.get(name.toLowerCase());
    }

    /** Writes back the dirty saved data of every level. */
    public void saveAll() {
        levels.values().forEach(level -> level.m_8895_().save());
    }
}
