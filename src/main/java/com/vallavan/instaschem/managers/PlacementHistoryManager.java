/*
 * Keeps an in-memory history of schematic placements for each player, newest first and capped at
 * ten entries. record pushes a timestamped entry and trims the oldest ones. getHistory returns a
 * copy of the deque in that order, or an empty immutable list for a player with no placements.
 */
package com.vallavan.instaschem.managers;

import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlacementHistoryManager {

    private static final int MAX_HISTORY_SIZE = 10;
    private final Map<UUID, Deque<PlacementHistoryEntry>> histories = new HashMap<>();

    public void record(UUID playerId, String schematicName) {
        Deque<PlacementHistoryEntry> history = histories.computeIfAbsent(playerId, ignored -> new ArrayDeque<>());
        history.addFirst(new PlacementHistoryEntry(schematicName, Instant.now()));

        // Entries are added at the front, so removing from the back drops the oldest: on the
        // eleventh record the first one is evicted and ten remain.
        while (history.size() > MAX_HISTORY_SIZE) {
            history.removeLast();
        }
    }

    public List<PlacementHistoryEntry> getHistory(UUID playerId) {
        Deque<PlacementHistoryEntry> history = histories.get(playerId);
        if (history == null) {
            return List.of();
        }

        return new ArrayList<>(history);
    }

    public static class PlacementHistoryEntry {
        private final String schematicName;
        private final Instant timestamp;

        public PlacementHistoryEntry(String schematicName, Instant timestamp) {
            this.schematicName = schematicName;
            this.timestamp = timestamp;
        }

        public String getSchematicName() {
            return schematicName;
        }

        public Instant getTimestamp() {
            return timestamp;
        }
    }
}
