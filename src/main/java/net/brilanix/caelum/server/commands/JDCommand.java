/*
 * Registers an operator-only "jd set" command that takes a Julian date directly and sets every
 * server level's day time from it. It uses the same epoch offset and timeSpeed scaling as the
 * calendar-based command, without any date conversion.
 */
package net.brilanix.caelum.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.brilanix.caelum.config.OptionalServerConfig;

public class JDCommand {

    public static void register(CommandDispatcher<CommandSourceStack> commandDispatcher) {
        commandDispatcher.register(Commands.literal("jd")
            .requires(commandSourceStack -> commandSourceStack.hasPermission(2))
            .then(Commands.literal("set")
            .then(Commands.argument("julianDate", DoubleArgumentType.doubleArg())
                .executes(context -> setTime(context.getSource(), DoubleArgumentType.getDouble(context, "julianDate"))))
            )
        );
    }

    public static int setTime(CommandSourceStack source, double julianDate) {
        // Offset in days from the configured epoch, converted to ticks
        double time = julianDate - OptionalServerConfig.get().julianDate.get();
        // For example, a Julian date 0.25 days past the epoch gives 6000 ticks when timeSpeed is
        // 1; the epoch itself gives 0.
        time = time * (24000d / OptionalServerConfig.get().timeSpeed.get());

        long dayTime = Math.round(time);

        // All levels receive the same rounded tick value.
        for (ServerLevel level : source.getServer().getAllLevels()) {
            level.setDayTime(dayTime);
        }

        source.sendSuccess(() -> Component.translatable("commands.time.set", dayTime), true);
        // The result is the sender's level day time, cast to int.
        return getDayTime(source.getLevel());
    }

    private static int getDayTime(ServerLevel level) {
        return (int)level.getDayTime();
    }
}
