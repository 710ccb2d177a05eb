// Stand-in for Brigadier's ArgumentType: a small working replacement that parses one word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    /** Reads a number within the bounds; the errors are worded as the game shows them. */
    static <N extends Comparable<N>> N parseNumber(String word, Function<String, N> parser, N min, N max, String type) throws CommandSyntaxException {
        N value;
        try {
            value = parser.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid " + type.toLowerCase() + " '" + word + "'");
        }
        if (value.compareTo(min) < 0) throw new CommandSyntaxException(type + " must not be less than " + min + ", found " + value);
        if (value.compareTo(max) > 0) throw new CommandSyntaxException(type + " must not be more than " + max + ", found " + value);
        return value;
    }
}
