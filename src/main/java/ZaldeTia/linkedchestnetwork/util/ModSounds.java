/*
 * Static helpers that play feedback sounds. Deposits, withdrawals and refusals play at the
 * player's current block position in the player's level, under SoundSource.PLAYERS; linking and
 * unlinking play at a given position under SoundSource.BLOCKS.
 */
package ZaldeTia.linkedchestnetwork.util;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Feedback sounds: at the player for transactions and refusals, at the block for linking.
 */
public final class ModSounds {

    private ModSounds() {}

    public static void playDenied(Player player) {
        atPlayer(player, SoundEvents.f_12507_);
    }

    /**
     * Uses the same event and every argument that playWithdrawn uses, so a deposit and a
     * withdrawal sound the same.
     */
    public static void playDeposited(Player player) {
        atPlayer(player, SoundEvents.f_12019_);
    }

    public static void playWithdrawn(Player player) {
        atPlayer(player, SoundEvents.f_12019_);
    }

    /**
     * Differs from playUnlinked only in the last argument, 1.2F here against 0.8F there.
     */
    public static void playLinked(Level level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.BLOCKS, 0.5F, 1.2F);
    }

    public static void playUnlinked(Level level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.BLOCKS, 0.5F, 0.8F);
    }

    private static void atPlayer(Player player, SoundEvent sound) {
        player.m_9236_().m_5594_(null, player.m_20183_(), sound, SoundSource.PLAYERS, 0.6F, 1.0F);
    }
}
