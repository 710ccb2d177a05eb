/*
 * Draws a text layer in the top-left corner of the HUD with sky values for the current planet,
 * such as dates, sidereal time, sun position and height, time-of-day estimates and eclipse
 * progress. Rows are placed by a shared counter that moves down one font line per call, so they
 * stack in call order. When no current planet is found, only a placeholder body line is drawn.
 */
package net.brilanix.caelum.client.screen;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.world.level.Level;
import net.brilanix.caelum.client.ClientSkyUtils;
import net.brilanix.caelum.client.PlanetCoordinate;
import net.brilanix.caelum.config.ClientConfig;
import net.brilanix.caelum.data.PlanetDataManager;

public class DebugOverlay implements LayeredDraw.Layer {

    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        // Returns before any work when the config option is off or the GUI is hidden, so nothing
        // is drawn in those cases.
        if(ClientConfig.debugOverlay.isFalse() || Minecraft.getInstance().options.hideGui) return;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        LocalDateTime date = ClientSkyUtils.gregorianDate(partialTick);
        Level level = Minecraft.getInstance().level;
        double centuries = ClientSkyUtils.centuriesPassed(partialTick);

        // AtomicInteger works as a mutable row index that the lambdas below can advance, since
        // locals they capture must be effectively final.
        AtomicInteger counter = new AtomicInteger(0);
        line(guiGraphics, "Caelum Debug", counter);
        PlanetDataManager.CLIENT_INSTANCE.currentPlanet(level).ifPresentOrElse(planetData -> {
            PlanetCoordinate sunPosition = planetData.sunCoordinates(level, centuries);
            line(guiGraphics, "Current Body: %s".formatted(planetData.name), counter);
            line(guiGraphics, "JD: %.2f (%s)".formatted(ClientSkyUtils.julianDate(partialTick), date.format(DateTimeFormatter.ofPattern("d/MM/uuuu"))), counter);
            // ClientSkyUtils angles are in radians and are converted with Math.toDegrees only for
            // display.
            line(guiGraphics, "LST: %.2f".formatted(Math.toDegrees(ClientSkyUtils.localSiderealTime(partialTick))), counter);
            line(guiGraphics, "Sun: RA %.2f DEC %.2f".formatted(Math.toDegrees(sunPosition.rightAscension()), Math.toDegrees(sunPosition.declination())), counter);
            line(guiGraphics, "Sun Height: %.2f".formatted(Math.toDegrees(ClientSkyUtils.sunHeight(partialTick))), counter);
            line(guiGraphics, "Sun Azimuth: %.2f".formatted(Math.toDegrees(ClientSkyUtils.sunAzimuth(partialTick))), counter);
            line(guiGraphics, "Time of Day: %.2f".formatted(ClientSkyUtils.timeOfDay()), counter);
            line(guiGraphics, "Time of Day (From Sun Height): %.2f".formatted(ClientSkyUtils.timeOfDayFromSunHeight(partialTick)), counter);
            line(guiGraphics, "Time of Day (From Sun Height and Eclipse): %.2f".formatted(ClientSkyUtils.timeOfDayFromSunHeightIncludingEclipse(partialTick)), counter);
            line(guiGraphics, "Latitude: %.2f".formatted(Math.toDegrees(ClientSkyUtils.latitude())), counter);
            line(guiGraphics, "Obliquity: %.2f".formatted(Math.toDegrees(ClientSkyUtils.obliquity(partialTick))), counter);
            // Looks up the current planet again rather than reusing planetData, and prints 0.00 if
            // that lookup is empty.
            line(guiGraphics, "Solar Eclipse: %.2f".formatted(PlanetDataManager.CLIENT_INSTANCE.currentPlanet(level).map(planet -> planet.solarEclipseProgress(level, centuries)).orElse(0.0f)), counter);
            // Only the first moon's eclipse progress is shown; a planet with no moons falls back
            // to 0.0.
            line(guiGraphics, "Lunar Eclipse: %.2f".formatted(PlanetDataManager.CLIENT_INSTANCE.currentPlanet(level).map(planet -> planet.moons().stream().findFirst().map(moon -> moon.solarEclipseProgress(level, centuries)).orElse(0.0f)).orElse(0.0f)), counter);
        }, () -> line(guiGraphics, "Current Body: %s".formatted("-"), counter));
    }

    /**
     * Draws one white row at x 0 and y = lineHeight × row index, then advances the index; with a
     * 9-pixel font the third call draws at y 18.
     */
    private void line(GuiGraphics guiGraphics, String line, AtomicInteger counter) {
        Font font = Minecraft.getInstance().font;
        guiGraphics.drawString(font, line, 0, font.lineHeight * counter.getAndIncrement(), 0xFFFFFF);
    }

}
