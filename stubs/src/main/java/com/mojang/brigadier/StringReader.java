// Stand-in for Brigadier's com.mojang.brigadier.StringReader, made for LinkedChestNetwork's build and tests; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public final class StringReader {
    private final String input;
    private int cursor;

    public StringReader(String input) {
        this.input = input;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < input.length();
    }

    public char peek() {
        return input.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String readUnquotedString() {
        int start = cursor;
        // Takes any Unicode letter or digit; real Brigadier takes only ASCII ones.
        while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
            cursor++;
        }
        return input.substring(start, cursor);
    }

    /** One word, or a phrase in double or single quotes with backslash escapes. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || (peek() != '"' && peek() != '\'')) {
            return readUnquotedString();
        }
        char quote = input.charAt(cursor++);
        StringBuilder result = new StringBuilder();
        while (canRead()) {
            char c = input.charAt(cursor++);
            // Keeps any escaped character; real Brigadier throws unless it is a backslash or the
            // quote.
            if (c == '\\' && canRead()) {
                result.append(input.charAt(cursor++));
            } else if (c == quote) {
                return result.toString();
            } else {
                result.append(c);
            }
        }
        throw new SimpleCommandExceptionType(() -> "Unclosed quoted string").create();
    }
}
