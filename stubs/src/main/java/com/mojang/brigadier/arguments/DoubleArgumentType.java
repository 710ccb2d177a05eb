// Stand-in for Brigadier's DoubleArgumentType: a small working replacement with bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record DoubleArgumentType(double minimum, double maximum) implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg() {
        return new DoubleArgumentType(-Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        // Double.parseDouble takes forms like 1e5 that Brigadier refuses, since its reader takes
        // only digits, dots and minus signs.
        return ArgumentType.parseNumber(word, Double::parseDouble, minimum, maximum, "Double");
    }
}
