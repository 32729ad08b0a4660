// Stand-in for Minecraft's ServerPlayerGameMode: Minecraft can't be had here.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

import org.jetbrains.annotations.Nullable;

public class ServerPlayerGameMode {
    protected ServerLevel level;
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    @Nullable
    private GameType previousGameModeForPlayer;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        this.level = player.serverLevel();
    }

    public boolean changeGameModeForPlayer(GameType gameMode) {
        if (gameMode == this.gameModeForPlayer) {
            return false;
        }
        // The abilities are only set on the player here, whereas Minecraft also sends them to the
        // client and broadcasts the game-mode change through the player list.
        this.setGameModeForPlayer(gameMode, this.gameModeForPlayer);
        return true;
    }

    protected void setGameModeForPlayer(GameType gameMode, @Nullable GameType previous) {
        this.previousGameModeForPlayer = previous;
        this.gameModeForPlayer = gameMode;
        this.player.getAbilities().instabuild = gameMode == GameType.CREATIVE;
        this.player.getAbilities().invulnerable = gameMode == GameType.CREATIVE || gameMode == GameType.SPECTATOR;
        this.player.getAbilities().mayfly = gameMode == GameType.CREATIVE || gameMode == GameType.SPECTATOR;
        this.player.getAbilities().flying = gameMode == GameType.SPECTATOR || (this.player.getAbilities().flying && gameMode == GameType.CREATIVE);
        this.player.getAbilities().mayBuild = !gameMode.isBlockPlacingRestricted();
    }

    public GameType getGameModeForPlayer() {
        return this.gameModeForPlayer;
    }

    @Nullable
    public GameType getPreviousGameModeForPlayer() {
        return this.previousGameModeForPlayer;
    }

    public boolean isSurvival() {
        return this.gameModeForPlayer.isSurvival();
    }

    public boolean isCreative() {
        return this.gameModeForPlayer.isCreative();
    }

    public void setLevel(ServerLevel level) {
        this.level = level;
    }
}
