// Stand-in for Minecraft's net.minecraft.world.level.saveddata.DimensionDataStorage, made for LinkedChestNetwork's build and tests; not the real game code.
package net.minecraft.world.level.saveddata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundTag;

/** Saved data of one world, one gzipped NBT file each under {@code <world>/data/<name>.dat}. */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData cached = cache.get(name);
        if (cached == null) {
            Path file = folder.resolve(name + ".dat");
            if (Files.exists(file)) {
                try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
                    cached = load.apply(CompoundTag.read(in));
                } catch (IOException e) {
                    // A read failure throws here, unlike Minecraft, which logs it and creates
                    // fresh data.
                    throw new UncheckedIOException(e);
                }
            } else {
                cached = create.get();
            }
            cache.put(name, cached);
        }
        return (T) cached;
    }

    /** Writes back every dirty saved data. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) {
                return;
            }
            // Writes the tag as the root, unlike Minecraft, which nests it under data with a
            // DataVersion and logs write errors.
            CompoundTag root = data.m_7176_(new CompoundTag());
            try {
                Files.createDirectories(folder);
                try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(folder.resolve(name + ".dat"))))) {
                    root.write(out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setClean();
        });
    }
}
