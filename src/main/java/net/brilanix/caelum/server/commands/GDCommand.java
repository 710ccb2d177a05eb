/*
 * Registers an operator-only "gd set" command that takes a calendar date and an optional hour and
 * minute, turns them into a Julian date through ServerSkyUtils, and sets every server level's day
 * time to the matching tick count. The tick count is the number of days between that Julian date
 * and the configured epoch, scaled by 24000 divided by the configured timeSpeed. When hours and
 * minutes are omitted, the time defaults to 12:00.
 */
package net.brilanix.caelum.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.time.LocalDateTime;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.brilanix.caelum.config.OptionalServerConfig;
import net.brilanix.caelum.server.ServerSkyUtils;

public class GDCommand {

    /**
     * Requires permission level 2; day is only bounded to 1..31, so an impossible date such as day
     * 31 of month 4 passes parsing but makes LocalDateTime.of throw a DateTimeException.
     */
    public static void register(CommandDispatcher<CommandSourceStack> commandDispatcher) {
        commandDispatcher.register(Commands.literal("gd")
            .requires(commandSourceStack -> commandSourceStack.hasPermission(2))
            .then(Commands.literal("set")
            .then(Commands.argument("day", IntegerArgumentType.integer(1, 31))
            .then(Commands.argument("month", IntegerArgumentType.integer(1, 12))
            .then(Commands.argument("year", IntegerArgumentType.integer())
                .executes(context -> setTime(context.getSource(), IntegerArgumentType.getInteger(context, "day"),IntegerArgumentType.getInteger(context, "month"),IntegerArgumentType.getInteger(context, "year"), 12, 0))
            .then(Commands.argument("hours", IntegerArgumentType.integer(0, 23))
            .then(Commands.argument("minutes", IntegerArgumentType.integer(0, 59))
                .executes(context -> setTime(context.getSource(),IntegerArgumentType.getInteger(context, "day"),IntegerArgumentType.getInteger(context, "month"),IntegerArgumentType.getInteger(context, "year"),IntegerArgumentType.getInteger(context, "hours"),IntegerArgumentType.getInteger(context, "minutes")))
            ))))))
        );
    }

    public static int setTime(CommandSourceStack source, int day, int month, int year, int hours, int minutes) {
        double julianDate = ServerSkyUtils.julianDate(LocalDateTime.of(year, month, day, hours, minutes));
        // Offset in days from the configured epoch, converted to ticks
        double time = julianDate - OptionalServerConfig.get().julianDate.get();
        // For example, a date 1.5 days after the epoch gives 36000 ticks with timeSpeed 1 and
        // 18000 ticks with timeSpeed 2; dates before the epoch give negative values.
        time = time * (24000d / OptionalServerConfig.get().timeSpeed.get());

        // Rounds to the nearest whole tick.
        long dayTime = Math.round(time);

        // Every level gets the same value, so all dimensions stay in step.
        for (ServerLevel level : source.getServer().getAllLevels()) {
            level.setDayTime(dayTime);
        }

        source.sendSuccess(() -> Component.translatable("commands.time.set", dayTime), true);
        // The command result is the day time read back from the sender's level, narrowed to int.
        return getDayTime(source.getLevel());
    }

    private static int getDayTime(ServerLevel level) {
        return (int)level.getDayTime();
    }
}
