// Stand-in for Brigadier's DynamicCommandExceptionType.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import java.util.function.Function;

public record DynamicCommandExceptionType(Function<Object, Message> function) {
    public CommandSyntaxException create(Object argument) {
        return new CommandSyntaxException(function.apply(argument));
    }
}
