// Stand-in for Brigadier's ArgumentCommandNode: Brigadier can't be had here.
package com.mojang.brigadier.tree;

import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    /**
     * This constructor takes no redirect, modifier, fork flag or custom suggestions, unlike
     * Brigadier's, so such argument nodes cannot be built here.
     */
    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.name = name;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) throws CommandSyntaxException {
        int start = reader.getCursor();
        T result = type.parse(reader);
        contextBuilder.withArgument(name, new ParsedArgument<>(start, reader.getCursor(), result));
        contextBuilder.withNode(this, start, reader.getCursor());
    }

    @Override
    public String toString() {
        return "<argument " + name + ":" + type + ">";
    }
}
