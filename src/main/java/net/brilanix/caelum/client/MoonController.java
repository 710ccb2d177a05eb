/*
 * Maps game time to a moon orbit fraction in [0, 1), then to a phase index from 0 to 7.
 */
package net.brilanix.caelum.client;

import net.brilanix.caelum.config.ClientConfig;

public record MoonController (long initialPosition, long orbitPeriod, int phases){
    public static MoonController MOON = new MoonController(0, ClientConfig.lunarOrbitPeriod.get(), 8);

    public float getMoonOrbitPosition(long gameTime){
        return (float) ((gameTime + initialPosition) % orbitPeriod) / orbitPeriod;
    }

    public int getMoonPhase(long gameTime){
        double orbitTime = getMoonOrbitPosition(gameTime);
        double eighth = 1.0/8.0;

        // A fraction of 0.5 gives ceil(3.5) = 4 and phase 4, while 0.1 gives stage 1 and phase 7,
        // so phases count down as the orbit advances.
        int stage = (int)Math.ceil(orbitTime * 7);
        if (orbitTime < eighth/2 || orbitTime > 1 - eighth/2) stage = 0;
        return stage == 0 ? stage : 8 - stage;
    }
}
