// Stand-in for Brigadier (com.mojang.brigadier), written for this mod's build: only what the mod calls.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** A finished, sorted list of suggestions and the input range they cover. */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** Joins several results into one (duplicates dropped). */
    public static Suggestions merge(String command, Collection<Suggestions> input) {
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions s : input) {
            all.addAll(s.getList());
        }
        return create(command, all);
    }

    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) {
            return EMPTY;
        }
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion s : suggestions) {
            start = Math.min(start, s.getRange().getStart());
            end = Math.max(end, s.getRange().getEnd());
        }
        // This stub keeps each suggestion's own range, while Brigadier first widens each one to
        // the combined range before dropping duplicates.
        List<Suggestion> sorted = new ArrayList<>(new LinkedHashSet<>(suggestions));
        sorted.sort(Suggestions::compare);
        return new Suggestions(StringRange.between(start, end), List.copyOf(sorted));
    }

    /** Whole numbers first, by value (so 2 before 10), then everything else alphabetically ignoring case. */
    private static int compare(Suggestion a, Suggestion b) {
        // Here any text of one to nine digits sorts by value, while Brigadier does so only for
        // suggestions made from int values.
        boolean aNumber = a.getText().matches("-?\\d{1,9}");
        boolean bNumber = b.getText().matches("-?\\d{1,9}");
        if (aNumber && bNumber) {
            return Integer.compare(Integer.parseInt(a.getText()), Integer.parseInt(b.getText()));
        }
        if (aNumber != bNumber) {
            return aNumber ? -1 : 1;
        }
        return a.getText().toLowerCase(Locale.ROOT).compareTo(b.getText().toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return "Suggestions" + range + suggestions;
    }
}
