// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException, made for LinkedChestNetwork's build and tests; not the real library.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        super(message.getString(), null, false, false);
        this.message = message;
    }

    public Message getRawMessage() {
        return message;
    }
}
