// Stand-in for NeoForge's RenderLevelStageEvent: a plain stand-in.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Only two stages; NeoForge defines more.
     */
    public enum Stage {
        AFTER_SKY,
        AFTER_LEVEL
    }
}
