// Stand-in for Brigadier's CommandSyntaxException: a small working replacement, worded as the game shows it.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
