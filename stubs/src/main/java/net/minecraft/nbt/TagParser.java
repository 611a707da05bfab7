// Stand-in for Minecraft (net.minecraft), written for this mod's build: only what the mod calls.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads SNBT as CompoundTag.toString writes it: compounds, lists, [I;...] int arrays, quoted strings,
 * ints, bytes (1b, true/false), doubles (1.5 or 1.5d). Other unquoted words become strings.
 */
public final class TagParser {
    /**
     * Only the b suffix for bytes and an optional d on doubles are recognised, so words such as
     * 5s, 5L or 1.5f fall through readValue and come back as string tags here, whereas Minecraft
     * reads them as short, long and float tags.
     */
    private static final Pattern BYTE = Pattern.compile("[-+]?\\d+[bB]");
    private static final Pattern INT = Pattern.compile("[-+]?\\d+");
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?[dD]?");

    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag parseTag(String snbt) throws CommandSyntaxException {
        TagParser parser = new TagParser(snbt);
        parser.skipWhitespace();
        CompoundTag tag = parser.readCompound();
        parser.skipWhitespace();
        if (parser.pos < snbt.length()) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    static boolean isUnquoted(String key) {
        if (key.isEmpty()) {
            return false;
        }
        for (int i = 0; i < key.length(); i++) {
            if (!isWordChar(key.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isWordChar(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private CommandSyntaxException error(String message) {
        LiteralMessage msg = new LiteralMessage(message);
        return new CommandSyntaxException(new SimpleCommandExceptionType(msg), msg, text, pos);
    }

    private void skipWhitespace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private char peek() throws CommandSyntaxException {
        if (pos >= text.length()) {
            throw error("Unexpected end of input");
        }
        return text.charAt(pos);
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (peek() != c) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private Tag readValue() throws CommandSyntaxException {
        skipWhitespace();
        char c = peek();
        if (c == '{') {
            return readCompound();
        } else if (c == '[') {
            return readListOrArray();
        } else if (c == '"' || c == '\'') {
            return StringTag.valueOf(readQuoted());
        }
        int start = pos;
        String word = readWord();
        if (word.isEmpty()) {
            throw error("Expected value");
        }
        if (word.equals("true") || word.equals("false")) {
            return ByteTag.valueOf(word.equals("true"));
        }
        try {
            if (BYTE.matcher(word).matches()) {
                return ByteTag.valueOf(Byte.parseByte(word.substring(0, word.length() - 1)));
            } else if (INT.matcher(word).matches()) {
                return IntTag.valueOf(Integer.parseInt(word));
            } else if (DOUBLE.matcher(word).matches()) {
                return DoubleTag.valueOf(Double.parseDouble(word.replaceAll("[dD]$", "")));
            }
        } catch (NumberFormatException e) {
            pos = start;
            throw error("Number out of range: " + word);
        }
        return StringTag.valueOf(word);
    }

    private String readWord() {
        int start = pos;
        while (pos < text.length() && isWordChar(text.charAt(pos))) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private String readQuoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = peek();
            pos++;
            if (c == quote) {
                return sb.toString();
            }
            if (c == '\\') {
                char escaped = peek();
                pos++;
                switch (escaped) {
                    case 'n' -> sb.append('\n');
                    case 'r' -> sb.append('\r');
                    case 't' -> sb.append('\t');
                    case '\\', '"', '\'' -> sb.append(escaped);
                    default -> {
                        pos--;
                        throw error("Invalid escape sequence \\" + escaped);
                    }
                }
            } else {
                sb.append(c);
            }
        }
    }

    private CompoundTag readCompound() throws CommandSyntaxException {
        expect('{');
        CompoundTag compound = new CompoundTag();
        skipWhitespace();
        if (peek() == '}') {
            pos++;
            return compound;
        }
        while (true) {
            skipWhitespace();
            String key = peek() == '"' || peek() == '\'' ? readQuoted() : readWord();
            if (key.isEmpty()) {
                throw error("Expected key");
            }
            expect(':');
            compound.put(key, readValue());
            skipWhitespace();
            char c = peek();
            pos++;
            if (c == '}') {
                return compound;
            } else if (c != ',') {
                pos--;
                throw error("Expected ',' or '}'");
            }
        }
    }

    private Tag readListOrArray() throws CommandSyntaxException {
        expect('[');
        skipWhitespace();
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && Character.isLetter(text.charAt(pos))) {
            // Only [I;...] is read here and any other typed array throws, whereas Minecraft also
            // reads [B;...] as a byte array and [L;...] as a long array.
            if (text.charAt(pos) != 'I') {
                throw error("Unsupported array type " + text.charAt(pos));
            }
            pos += 2;
            return readIntArray();
        }
        ListTag list = new ListTag();
        skipWhitespace();
        if (peek() == ']') {
            pos++;
            return list;
        }
        while (true) {
            int start = pos;
            Tag element = readValue();
            try {
                list.add(element);
            } catch (UnsupportedOperationException e) {
                pos = start;
                throw error("Mixed element types in list");
            }
            skipWhitespace();
            char c = peek();
            pos++;
            if (c == ']') {
                return list;
            } else if (c != ',') {
                pos--;
                throw error("Expected ',' or ']'");
            }
        }
    }

    private IntArrayTag readIntArray() throws CommandSyntaxException {
        List<Integer> values = new ArrayList<>();
        skipWhitespace();
        if (peek() == ']') {
            pos++;
            return new IntArrayTag(new int[0]);
        }
        while (true) {
            skipWhitespace();
            if (!(readValue() instanceof IntTag value)) {
                throw error("Expected an int in int array");
            }
            values.add(value.value());
            skipWhitespace();
            char c = peek();
            pos++;
            if (c == ']') {
                return new IntArrayTag(values.stream().mapToInt(Integer::intValue).toArray());
            } else if (c != ',') {
                pos--;
                throw error("Expected ',' or ']'");
            }
        }
    }
}
