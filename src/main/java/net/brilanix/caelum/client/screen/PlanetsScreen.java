/*
 * Shows a top-down map of the planets around a sun at the screen center. Each frame it fills the
 * screen black, draws every planet's orbit as a fading line strip, then blits the sun and each
 * planet at its heliocentric position. World units become pixels by multiplying by scale, flipping
 * y, and adding the screen center and the pan offset; scroll and click handling invert that
 * mapping. render rebuilds planetPositions every frame and mouseClicked reads it, so clicks test
 * against where bodies were last drawn.
 */
package net.brilanix.caelum.client.screen;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.Tuple;
import net.minecraft.world.phys.Vec3;
import net.brilanix.caelum.Caelum;
import net.brilanix.caelum.client.ClientSkyUtils;
import net.brilanix.caelum.client.init.ModRenderTypes;
import net.brilanix.caelum.data.PlanetDataManager;

import org.joml.Matrix4f;

public class PlanetsScreen extends Screen {
    private static final ResourceLocation SUN_LOCATION = ResourceLocation.withDefaultNamespace("textures/environment/sun.png");
    /**
     * Pixels per world unit; starts at 40 and is changed by the keypad keys and by scrolling.
     */
    private double scale = 40d;
    /**
     * Pan offsets in pixels, added after scaling; mouseScrolled sets them so the point under the
     * cursor stays fixed.
     */
    private double offsetX = 0;
    private double offsetY = 0;
    /**
     * Unscaled heliocentric position of each planet from the last frame, used as the click
     * hit-test set.
     */
    public HashMap<Vec3, PlanetDataManager.PlanetData> planetPositions = new HashMap<>();

    public PlanetsScreen() {
        super(Component.empty());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Computed once per frame so orbits and bodies use the same moment.
        double centuriesPassed = ClientSkyUtils.centuriesPassed(partialTick);
        guiGraphics.fill(0,0, width, height, 0xFF000000);

        // Orbits come first so the bodies blit over them; 360 segments give one vertex per degree
        // of eccentric anomaly.
        PlanetDataManager.CLIENT_INSTANCE.planets().forEach(planet -> this.renderOrbit(guiGraphics, planet, centuriesPassed, 360, planet.orbitColor()));

        RenderSystem.enableBlend();
        // Source alpha with a ONE destination adds color to what is already drawn, so black parts
        // of a texture leave the background unchanged.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        this.renderBody(guiGraphics, "Sol", SUN_LOCATION, 0, 0, 16);

        List<PlanetDataManager.PlanetData> planetsData = PlanetDataManager.CLIENT_INSTANCE.planets();

        // Only keep the positions of the current frame
        planetPositions.clear();
        planetsData.forEach(planetData -> {
            // Stored before scaling so mouseClicked can compare distances in world units.
            Vec3 heliocentric = planetData.cachedCoordinates(centuriesPassed);
            planetPositions.put(heliocentric, planetData);
            heliocentric = heliocentric.scale(scale);
            this.renderBody(guiGraphics, planetData.name(), planetData.textureForAngle(180), heliocentric.x(), heliocentric.y(), 16);
        });
        RenderSystem.disableBlend();
    }

    private void renderBody(GuiGraphics guiGraphics, String name, ResourceLocation texture, double x, double y, int size) {
        // Finds the top-left pixel that centers the sprite; on a 320-wide screen with size 16 and
        // no offset, x 40 gives 40 + 160 − 8 = 192.
        int renderX = (int) (x + (this.width / 2.0d) - (size / 2.0d) + offsetX);
        // y is negated because screen y grows downward while positive world y should point up.
        int renderY = (int) (- y + (this.height / 2.0d) - (size / 2.0d) + offsetY);
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        // The whole texture is drawn squeezed or stretched into a size-by-size square.
        guiGraphics.blit(texture, renderX, renderY, 0.0F, 0.0F, size, size, size, size);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the map is open.
        return false;
    }

    /**
     * Keypad plus (334) adds one pixel per unit and consumes the key. Keypad minus (333) removes
     * one while the scale stays above zero, and still passes the key to the default handling.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        Caelum.LOGGER.debug("{} {} {}",keyCode, scanCode, modifiers);
        if(keyCode == 334) {
            scale += 1d;
            return true;
        }else if(keyCode == 333 && scale > 1d) scale -= 1d;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Zooms about the cursor. A positive scrollY zooms in by 10%, a negative one zooms out by 10%,
     * and zero leaves the scale.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Mouse position relative to center
        double centerX = this.width / 2.0;
        double centerY = this.height / 2.0;

        // Store world position before zoom
        double worldX = (mouseX - offsetX - centerX) / this.scale;
        // y is not negated here, unlike in render, but the same formula is applied back below, so
        // the point under the cursor still stays put.
        double worldY = (mouseY - offsetY - centerY) / this.scale;

        // Apply zoom
        this.scale *= (scrollY > 0) ? 1.1 : (scrollY < 0) ? 0.9 : 1;

        // Recalculate offset so the same world point stays under the mouse
        offsetX = mouseX - centerX - worldX * this.scale;
        // Cursor 100 px right of center with no offset at scale 40 is 2.5 units; after zooming to
        // 44 the offset becomes 100 − 2.5 × 44 = −10, which keeps that point under the cursor.
        offsetY = mouseY - centerY - worldY * this.scale;

        // Consumes the scroll event even when scrollY is zero.
        return true;
    }

    private void renderOrbit(GuiGraphics guiGraphics, PlanetDataManager.PlanetData planet, double centuriesPassed, int segments, int colorARGB) {
        // Vertices go through the current pose matrix, so any GUI transform also applies to the
        // orbit.
        Matrix4f matrix = guiGraphics.pose().last().pose();

        RenderType lineRender = ModRenderTypes.lineStrip(2.0);
        VertexConsumer vertexConsumer = guiGraphics.bufferSource().getBuffer(lineRender);

        double centerX = this.width / 2.0;
        double centerY = this.height / 2.0;

        // Decompose ARGB
        int a = (colorARGB >> 24) & 0xFF;
        // Splits the packed color into channels; 0x80FF0000 gives a 128, r 255, g 0, b 0.
        int r = (colorARGB >> 16) & 0xFF;
        int g = (colorARGB >> 8) & 0xFF;
        int b = colorARGB & 0xFF;

        // Starts one full turn past the planet's current eccentric anomaly (0 if unknown) and
        // steps backward, so the strip begins at the planet and trails behind it.
        double currentEccentricAnomaly = PlanetDataManager.CLIENT_INSTANCE.eccentricAnomaly(planet).orElse(0.0D) + Mth.TWO_PI;

        IntStream.range(0, segments)
                .mapToDouble(index -> currentEccentricAnomaly - Mth.TWO_PI * index / segments)
                .forEachOrdered(eccentricAnomaly -> {
                    Vec3 pos = planet.heliocentricAtEccentricAnomaly(eccentricAnomaly, centuriesPassed);

                    float screenX = (float) (pos.x() * scale + centerX + offsetX);
                    float screenY = (float) (-pos.y() * scale + centerY + offsetY);

                    double angleSince = Mth.positiveModulo(currentEccentricAnomaly - eccentricAnomaly, Mth.TWO_PI);
                    // Alpha falls linearly from full at the planet toward 5% just before a full
                    // lap; half a lap back (π) gives 1 − 0.5 × 0.95 = 0.525.
                    float alphaModifier = (float) (1 - angleSince / Mth.TWO_PI * 0.95f);

                    // Set color: RGB from provided color, alpha from factor
                    vertexConsumer.addVertex(matrix, screenX, screenY, 0f)
                            .setColor(r, g, b, (int) (a * alphaModifier));
                });

        // Flushes this batch now, so the lines are drawn before the bodies that render blits
        // afterward.
        guiGraphics.bufferSource().endBatch(lineRender);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Define center of the panel
        double centerX = this.width / 2.0;
        double centerY = this.height / 2.0;

        // Convert mouse position to world coordinates
        double worldX = (mouseX - this.offsetX - centerX) / this.scale;
        // y is negated to undo the flip in renderBody. With a click 24 px right of center at scale
        // 40 and no offset, the click lands 0.6 units out, and a body 0.1 units from that point is
        // 4 px away, which counts as a hit.
        double worldY = -(mouseY - this.offsetY - centerY) / this.scale;

        // Distance is in world units, scaled to pixels and compared against 12; the nearest entry
        // under that wins, and a click far from every body gives an empty result.
        Optional<PlanetDataManager.PlanetData> optionalPlanetData = planetPositions.entrySet().stream().map(e -> new Tuple<>(Math.sqrt(Math.pow(worldX - e.getKey().x(), 2) + Math.pow(worldY - e.getKey().y(), 2)), e.getValue())).filter(d -> d.getA() * this.scale < 12).min(Comparator.comparing(Tuple::getA)).map(Tuple::getB);

        // Logs the selected planet's name, or an empty Optional when no body was within range.
        Caelum.LOGGER.debug("{}", optionalPlanetData.map(PlanetDataManager.PlanetData::name));

        return true; // consume the event
    }
}
