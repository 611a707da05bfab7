// Stand-in for Brigadier (com.mojang.brigadier), written for this mod's build: only what the mod calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/** English default texts. For the "too low/high" types the arguments are (found, limit). */
public class BuiltInExceptions implements BuiltInExceptionProvider {
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(a -> new LiteralMessage(String.format(format, a)));
    }

    private static Dynamic2CommandExceptionType limit(String what, String direction) {
        return new Dynamic2CommandExceptionType((found, bound) ->
                new LiteralMessage(what + " must not be " + direction + " than " + bound + ", found " + found));
    }

    private static final Dynamic2CommandExceptionType DOUBLE_TOO_LOW = limit("Double", "less");
    private static final Dynamic2CommandExceptionType DOUBLE_TOO_HIGH = limit("Double", "more");
    private static final Dynamic2CommandExceptionType FLOAT_TOO_LOW = limit("Float", "less");
    private static final Dynamic2CommandExceptionType FLOAT_TOO_HIGH = limit("Float", "more");
    private static final Dynamic2CommandExceptionType INTEGER_TOO_LOW = limit("Integer", "less");
    private static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH = limit("Integer", "more");
    private static final DynamicCommandExceptionType LITERAL_INCORRECT = dynamic("Expected literal %s");
    private static final SimpleCommandExceptionType EXPECTED_START_OF_QUOTE = simple("Expected quote to start a string");
    private static final SimpleCommandExceptionType EXPECTED_END_OF_QUOTE = simple("Unclosed quoted string");
    private static final DynamicCommandExceptionType INVALID_ESCAPE = dynamic("Invalid escape sequence '\\%s' in quoted string");
    private static final DynamicCommandExceptionType INVALID_INT = dynamic("Invalid integer '%s'");
    private static final SimpleCommandExceptionType EXPECTED_INT = simple("Expected integer");
    private static final DynamicCommandExceptionType INVALID_DOUBLE = dynamic("Invalid double '%s'");
    private static final SimpleCommandExceptionType EXPECTED_DOUBLE = simple("Expected double");
    private static final DynamicCommandExceptionType INVALID_FLOAT = dynamic("Invalid float '%s'");
    private static final SimpleCommandExceptionType EXPECTED_FLOAT = simple("Expected float");
    /**
     * Brigadier's own default text here is just "Unknown command", while this stub uses a longer
     * text.
     */
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("Unknown or incomplete command, see below for error");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
            simple("Expected whitespace to end one argument, but found trailing data");
    private static final DynamicCommandExceptionType PARSE_EXCEPTION = dynamic("Could not parse command: %s");

    @Override public Dynamic2CommandExceptionType doubleTooLow() { return DOUBLE_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType doubleTooHigh() { return DOUBLE_TOO_HIGH; }
    @Override public Dynamic2CommandExceptionType floatTooLow() { return FLOAT_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType floatTooHigh() { return FLOAT_TOO_HIGH; }
    @Override public Dynamic2CommandExceptionType integerTooLow() { return INTEGER_TOO_LOW; }
    @Override public Dynamic2CommandExceptionType integerTooHigh() { return INTEGER_TOO_HIGH; }
    @Override public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
    @Override public SimpleCommandExceptionType readerExpectedStartOfQuote() { return EXPECTED_START_OF_QUOTE; }
    @Override public SimpleCommandExceptionType readerExpectedEndOfQuote() { return EXPECTED_END_OF_QUOTE; }
    @Override public DynamicCommandExceptionType readerInvalidEscape() { return INVALID_ESCAPE; }
    @Override public DynamicCommandExceptionType readerInvalidInt() { return INVALID_INT; }
    @Override public SimpleCommandExceptionType readerExpectedInt() { return EXPECTED_INT; }
    @Override public DynamicCommandExceptionType readerInvalidDouble() { return INVALID_DOUBLE; }
    @Override public SimpleCommandExceptionType readerExpectedDouble() { return EXPECTED_DOUBLE; }
    @Override public DynamicCommandExceptionType readerInvalidFloat() { return INVALID_FLOAT; }
    @Override public SimpleCommandExceptionType readerExpectedFloat() { return EXPECTED_FLOAT; }
    @Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return UNKNOWN_COMMAND; }
    @Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return UNKNOWN_ARGUMENT; }
    @Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return EXPECTED_SEPARATOR; }
    @Override public DynamicCommandExceptionType dispatcherParseException() { return PARSE_EXCEPTION; }
}
