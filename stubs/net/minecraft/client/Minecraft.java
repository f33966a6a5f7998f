// Stand-in of the game, not the game: only what the mod uses.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

/** The client: a single-player world, the open screen, the mouse and keyboard, the name tags. */
public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static Minecraft instance;

    public final Font font = new Font();
    private final User user;
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer singleplayerServer;
    private ClientPacketListener connection;
    public Level level;
    public Player player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    /** The entity under the crosshair: the one last used. */
    public Entity crosshairPickEntity;
    private int mouseX;
    private int mouseY;

    public Minecraft(User user) {
        this.user = user;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens a single-player world: its integrated server, the connection and the player. */
    public void joinSingleplayer(String levelId, Level level, Player player) {
        singleplayerServer = new MinecraftServer(new LevelStorageSource.LevelStorageAccess(levelId));
        connection = new ClientPacketListener();
        gameMode = new MultiPlayerGameMode(this);
        this.level = level;
        this.player = player;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Single-player only: there is no multiplayer server. */
    public ServerData getCurrentServer() {
        return null;
    }

    public User getUser() {
        return user;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void tick() {
        level.tick();
        if (screen != null) screen.tick();
    }

    public void click(int x, int y, boolean shift) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.mouseClicked(new MouseButtonEvent(x, y, 0, shift), false);
    }

    /** A key press, then the character that it types, if any. */
    public void press(int key, char typed) {
        if (screen != null && key != 0) screen.keyPressed(new KeyEvent(key, 0, 0));
        if (screen != null && typed != 0) screen.charTyped(new CharacterEvent(typed, 0));
    }

    /** Draws the open screen with the mouse where it last clicked. */
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /**
     * The name tag drawn over an entity, read each frame: a custom name that is always visible, or
     * looked at.
     */
    public String nameTag(Entity entity) {
        Component name = entity.getCustomName();
        boolean shown = entity.hasCustomName() && (entity.isCustomNameVisible() || entity == crosshairPickEntity);
        return shown && name != null ? name.getString() : null;
    }
}
