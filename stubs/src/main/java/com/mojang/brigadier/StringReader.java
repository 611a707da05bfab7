// Stand-in for Brigadier (com.mojang.brigadier), written for this mod's build: only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.BuiltInExceptionProvider;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Function;

/** A cursor over a command string with the small readers the argument types need. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getTotalLength() {
        return string.length();
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public static boolean isAllowedNumber(char c) {
        return (c >= '0' && c <= '9') || c == '.' || c == '-';
    }

    public static boolean isQuotedStringStart(char c) {
        return c == '"' || c == '\'';
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public int readInt() throws CommandSyntaxException {
        BuiltInExceptionProvider e = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
        return readNumber(Integer::parseInt, e.readerExpectedInt(), e.readerInvalidInt());
    }

    public double readDouble() throws CommandSyntaxException {
        BuiltInExceptionProvider e = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
        return readNumber(Double::parseDouble, e.readerExpectedDouble(), e.readerInvalidDouble());
    }

    public float readFloat() throws CommandSyntaxException {
        BuiltInExceptionProvider e = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
        return readNumber(Float::parseFloat, e.readerExpectedFloat(), e.readerInvalidFloat());
    }

    /**
     * Reads the run of number characters (digits, '.', '-'). With none there, a non-blank token is
     * reported as invalid (so "abc" gives "Invalid integer 'abc'"), an empty spot as expected.
     * On an error the cursor is left at the start of the number.
     */
    private <T> T readNumber(Function<String, T> parser, SimpleCommandExceptionType expected,
                             DynamicCommandExceptionType invalid) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) {
            cursor++;
        }
        String number = string.substring(start, cursor);
        // When no number characters are found, Brigadier's own readers always throw the
        // expected-number error; this stub does that only at a blank spot (end of input or a
        // space) and otherwise reports the text up to the next space as an invalid number.
        if (number.isEmpty()) {
            int end = start;
            while (end < string.length() && string.charAt(end) != ' ') {
                end++;
            }
            if (end == start) {
                throw expected.createWithContext(this);
            }
            throw invalid.createWithContext(this, string.substring(start, end));
        }
        try {
            return parser.apply(number);
        } catch (NumberFormatException ex) {
            cursor = start;
            throw invalid.createWithContext(this, number);
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** Reads "text" or 'text'; a backslash escapes the quote character or another backslash. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) {
            return "";
        }
        char quote = peek();
        if (!isQuotedStringStart(quote)) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedStartOfQuote().createWithContext(this);
        }
        cursor++;
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c != quote && c != '\\') {
                    cursor--;
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerInvalidEscape()
                            .createWithContext(this, String.valueOf(c));
                }
                out.append(c);
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == quote) {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.readerExpectedEndOfQuote().createWithContext(this);
    }

    /** A quoted string if one starts here, otherwise an unquoted word. */
    public String readString() throws CommandSyntaxException {
        if (canRead() && isQuotedStringStart(peek())) {
            return readQuotedString();
        }
        return readUnquotedString();
    }
}
