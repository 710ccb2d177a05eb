// Stand-in for the game's start: a console that runs the stand-in client with its integrated server and the mods that
// the stand-in loader finds, reading one action a line from standard input (see the README).
// Options: --pack DIR (repeatable; a folder laid out as a pack, with data/ and assets/), --vanilla-server.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.irisshaders.iris.shadows.ShadowMatrices;
import net.irisshaders.iris.uniforms.CelestialUniforms;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FleeSunGoal;
import net.minecraft.world.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.world.entity.ai.goal.RestrictSunGoal;
import net.minecraft.world.entity.ai.village.VillageSiege;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.block.DaylightDetectorBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public final class Main {
    private final PrintStream out;
    private final Minecraft minecraft;
    public final MinecraftServer server;
    public final ServerPlayer player;

    public Main(String[] args, PrintStream out) throws Exception {
        this.out = out;
        ModLoader.begin();
        List<Path> packs = new ArrayList<>(ModLoader.getModRoots());
        boolean vanillaServer = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--pack" -> packs.add(Path.of(args[++i]));
                case "--vanilla-server" -> vanillaServer = true;
                // Any other option stops start-up, whereas the game's launcher parser skips
                // options it does not recognize.
                default -> throw new IllegalArgumentException("Unknown option " + args[i] + "; options: --pack DIR, --vanilla-server");
            }
        }
        minecraft = new Minecraft(packs);
        for (KeyMapping key : minecraft.options.keyMappings) {
            out.printf("key %s (%s): %d%n", Component.translatable(key.getName()).getString(), Component.translatable(key.getCategory()).getString(), key.getKey());
        }
        for (ShaderInstance shader : minecraft.shaders) out.println("shader " + shader.getName() + " loaded");
        server = new MinecraftServer(packs, !vanillaServer);
        player = server.start();
        minecraft.setLevel(player.level());
        out.println("joined " + player.level().dimension().location() + (vanillaServer ? " on a vanilla server" : ""));
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main(args, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (System.console() == null) System.out.println("> " + line);
            if (!game.run(line)) break;
        }
        game.server.stop();
    }

    /** Runs one action; false when the action is quit. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "quit" -> {
                    return false;
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "tp" -> {
                    Vec3 pos = new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    player.setPos(pos);
                    minecraft.player.setPos(pos);
                    out.println("at " + pos);
                }
                case "dim" -> {
                    ServerLevel level = server.getLevel(new ResourceKey<>(ResourceLocation.parse(words[1])));
                    if (level == null) throw new IllegalArgumentException("No dimension " + words[1]);
                    player.serverLevel().players().remove(player);
                    level.players().add(player);
                    player.setLevel(level);
                    minecraft.setLevel(level);
                    out.println("in " + level.dimension().location());
                }
                case "sky" -> sky();
                case "reload" -> {
                    server.reloadResources();
                    out.println("Reloaded data packs");
                }
                case "config" -> config(words[1], words[2], words[3]);
                case "key" -> {
                    minecraft.keyPress(Integer.parseInt(words[1]));
                    screenState();
                }
                case "screen" -> render();
                case "press" -> {
                    screen().keyPressed(Integer.parseInt(words[1]), 0, 0);
                    screenState();
                }
                case "esc" -> {
                    screen().keyPressed(256, 0, 0);
                    screenState();
                }
                case "scroll" -> screen().mouseScrolled(160, 120, 0, Double.parseDouble(words[1]));
                case "click" -> screen().mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                case "hud" -> minecraft.layers.forEach(layer -> layer.render(new GuiGraphics(out), minecraft.getTimer()));
                case "mods" -> {
                    for (ModContainer mod : ModLoader.getMods()) {
                        mod.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory -> minecraft.setScreen(factory.createScreen(mod, null)));
                    }
                    render();
                }
                case "iris" -> iris();
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action " + words[0]);
                    command(line.substring(1));
                }
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException | IllegalStateException e) {
            out.println("Refused: " + (e.getMessage() == null ? "missing value" : e.getMessage()));
        }
        return true;
    }

    private void command(String command) {
        CommandSourceStack source = new CommandSourceStack(server, player.serverLevel(), player.permissionLevel, message -> out.println(message.getString()));
        try {
            server.getCommands().execute(command, source);
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        } catch (RuntimeException e) {
            out.println("An unexpected error occurred trying to execute that command");
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tickServer();
            minecraft.tick(player.serverLevel().getDayTime());
        }
        out.println("day time " + player.serverLevel().getDayTime());
    }

    private void sky() {
        ServerLevel level = player.serverLevel();
        Vec3 pos = player.position();
        BlockPos block = BlockPos.containing(pos);
        new DaylightDetectorBlock().tick(level.getBlockState(block), level, block);
        Mob mob = new Mob(level);
        EnderMan enderMan = new EnderMan(level);
        PathfinderMob zombie = new PathfinderMob(level);
        mob.setPos(pos);
        enderMan.setPos(pos);
        zombie.setPos(pos);
        enderMan.customServerAiStep();
        out.printf("time of day %.4f, moon phase %d, sky darken %d, day %b, raw brightness %d, daylight detector %d%n",
                level.getTimeOfDay(1.0F), level.getMoonPhase(), level.getSkyDarken(), level.isDay(), level.getMaxLocalRawBrightness(block), level.getBlockState(block).power());
        out.printf("sun burn %b, enderman teleports %b, flee sun %b, restrict sun %b, move through village %b, village siege %b%n",
                mob.isSunBurnTick(), !enderMan.position().equals(pos), new FleeSunGoal(zombie).canUse(), new RestrictSunGoal(zombie).canUse(),
                new MoveThroughVillageGoal(zombie).canUse(), new VillageSiege().tick(level, true, false) > 0);
    }

    private void config(String file, String key, String value) {
        ModConfig config = ModLoader.findConfig(file).orElseThrow(() -> new IllegalArgumentException("No config file " + file));
        ModConfigSpec.ConfigValue<?> entry = config.getSpec().getValues().get(key);
        if (entry == null) throw new IllegalArgumentException("No key " + key + " in " + file);
        entry.setFromString(value);
        config.getModContainer().getEventBus().post(new ModConfigEvent.Reloading(config));
        out.println(file + ": " + key + " = " + value);
    }

    private Screen screen() {
        if (minecraft.screen == null) throw new IllegalStateException("no screen is open");
        return minecraft.screen;
    }

    private void screenState() {
        out.println("screen " + (minecraft.screen == null ? "none" : minecraft.screen.getClass().getSimpleName()) + (minecraft.options.hideGui ? ", GUI hidden" : ""));
    }

    private void render() {
        screen().render(new GuiGraphics(out), 160, 120, minecraft.getTimer().getGameTimeDeltaPartialTick(true));
    }

    private void iris() {
        CelestialUniforms uniforms = new CelestialUniforms();
        out.printf("sun angle %.4f, shadow angle %.4f%n", CelestialUniforms.getSunAngle(), CelestialUniforms.getShadowAngle());
        out.println("sun in world space " + format(uniforms.getCelestialPositionInWorldSpace(100)));
        out.println("sun " + format(uniforms.getCelestialPosition(100)) + ", moon " + format(uniforms.getCelestialPosition(-100)));
        PoseStack pose = new PoseStack();
        ShadowMatrices.createBaselineModelViewMatrix(pose, CelestialUniforms.getShadowAngle(), 0, 2, 1);
        Vector4f toLight = pose.last().pose().transpose(new Matrix4f()).transform(new Vector4f(0, 0, 1, 0));
        out.println("shadow view looks from " + format(toLight));
    }

    private static String format(Vector4f v) {
        return String.format("(%.2f, %.2f, %.2f)", v.x, v.y, v.z);
    }
}
