// Stand-in for Minecraft's Minecraft (the client): Minecraft can't be had here. One client instance with
// its screen, level, player, game mode and hit result, and the GUI, texture and renderer objects it
// owns. Nothing is drawn. setScreen opens and initialises a screen (with no level, closing the screen
// opens the title screen, as in Minecraft); tick() runs the queued tasks and one client tick.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.impl.client.rendering.fluid.FluidRenderHandlerRegistryImpl;
import net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public final Font font;
    public final Gui gui;
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    private final Window window;
    private final TextureManager textureManager;
    private final ModelManager modelManager;
    private final EntityModelSet entityModels;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final Thread gameThread;
    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();

    /** Starts the client on the calling thread (its game thread) and shows the title screen. */
    public Minecraft() {
        instance = this;
        this.gameThread = Thread.currentThread();
        this.window = new Window(854, 480);
        this.font = new Font();
        this.textureManager = new TextureManager();
        this.modelManager = new ModelManager(this.textureManager);
        this.entityModels = new EntityModelSet();
        this.entityRenderDispatcher = new EntityRenderDispatcher(this, this.textureManager, this.modelManager, this.font, this.entityModels);
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this.font, this.entityModels, this.entityRenderDispatcher);
        this.gui = new Gui(this);
        ((FluidRenderHandlerRegistryImpl) FluidRenderHandlerRegistry.INSTANCE).onFluidRendererReload(this.modelManager.getAtlas(TextureAtlas.LOCATION_BLOCKS));
        ClientNetworkingImpl.clientInit();
        setScreen(new TitleScreen(true));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen guiScreen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        if (guiScreen == null && this.level == null) {
            guiScreen = new TitleScreen();
        }
        this.screen = guiScreen;
        if (guiScreen != null) {
            guiScreen.added();
            guiScreen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
        }
    }

    public ClientPacketListener getConnection() {
        return this.player == null ? null : this.player.connection;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == this.gameThread;
    }

    /** Runs the task now when on the client thread, otherwise queues it for the next tick. */
    public void execute(Runnable task) {
        if (isSameThread()) {
            task.run();
        } else {
            this.pendingRunnables.add(task);
        }
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = this.pendingRunnables.poll()) != null) {
            task.run();
        }
    }

    /** One client tick, after the queued tasks: tick events around the HUD and screen ticks. */
    public void tick() {
        runAllTasks();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        this.gui.tick(false);
        if (this.screen != null) {
            this.screen.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }
}
