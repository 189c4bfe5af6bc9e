/*
 * Describes one replacement sound: its id, replacement chance, weight, category, and biome,
 * structure and time-of-day filters. The canPlay checks accept or reject a biome id, a structure
 * id or a world time, and an empty filter means no restriction. TimeRange describes an inclusive
 * tick window on the 24000-tick day cycle, and a window may wrap past the end of the day.
 */
package net.jalvitro.ambient_music.music;

import java.util.ArrayList;
import java.util.List;

public class MusicTrack {
    private String soundId;
    private float replaceProbability;
    private int weight;
    private List<String> biomes;
    private List<String> structures;
    private String category;
    private List<TimeRange> timeRanges;

    public MusicTrack(String soundId, float replaceProbability, int weight,
                      List<String> biomes, List<String> structures, String category) {
        this.soundId = soundId;
        // Clamps the probability into 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
        this.replaceProbability = Math.max(0.0f, Math.min(1.0f, replaceProbability));
        // Weights below 1 become 1, so 0 or -3 both store 1.
        this.weight = Math.max(1, weight);
        // Stored as given and never copied; both lists must be non-null because canPlayInBiome and
        // canPlayInStructure call isEmpty on them.
        this.biomes = biomes;
        this.structures = structures;
        // A null category is stored as "default".
        this.category = category != null ? category : "default";
        // Starts empty and is filled by callers through getTimeRanges, which returns this same
        // list.
        this.timeRanges = new ArrayList<>();
    }

    public String getSoundId() { return soundId; }
    public float getReplaceProbability() { return replaceProbability; }
    public int getWeight() { return weight; }
    public List<String> getBiomes() { return biomes; }
    public List<String> getStructures() { return structures; }
    public String getCategory() { return category; }
    public List<TimeRange> getTimeRanges() { return timeRanges; }

    public boolean canPlayInBiome(String biomeId) {
        if (biomes.isEmpty()) return true;
        return biomes.contains(biomeId);
    }

    public boolean canPlayInStructure(String structureId) {
        if (structures.isEmpty()) return true;
        return structures.contains(structureId);
    }

    public boolean canPlayAtTime(long worldTime) {
        if (timeRanges == null || timeRanges.isEmpty()) {
            return true;
        }

        // Reduces the time to a position in the day, so 30500 becomes 6500.
        long normalizedTime = worldTime % 24000;

        // Returns on the first matching range, so overlapping ranges do no harm.
        for (TimeRange range : timeRanges) {
            if (range.contains(normalizedTime)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "MusicTrack{" +
                "soundId='" + soundId + '\'' +
                ", replaceProbability=" + replaceProbability +
                ", weight=" + weight +
                ", category='" + category + '\'' +
                ", timeRanges=" + timeRanges.size() +
                '}';
    }

    public static class TimeRange {
        private long minTime;
        private long maxTime;
        private String label;

        public TimeRange(long minTime, long maxTime) {
            this.minTime = minTime;
            this.maxTime = maxTime;
        }

        public TimeRange(long minTime, long maxTime, String label) {
            this.minTime = minTime;
            this.maxTime = maxTime;
            this.label = label;
        }

        /**
         * keyword must be non-null because it is lower-cased; an unrecognised word becomes "any",
         * covering 0 to 24000.
         */
        public TimeRange(String keyword) {
            this.label = keyword.toLowerCase();

            switch (label) {
                case "day":
                    this.minTime = 0;
                    this.maxTime = 12000;
                    break;
                case "night":
                    this.minTime = 12000;
                    this.maxTime = 24000;
                    break;
                case "dawn":
                    // Here min exceeds max, so contains treats dawn as wrapping and matches 23000
                    // to 23999 as well as 0 to 1000.
                    this.minTime = 23000;
                    this.maxTime = 1000;
                    break;
                case "dusk":
                    this.minTime = 11000;
                    this.maxTime = 13000;
                    break;
                case "noon":
                    this.minTime = 5000;
                    this.maxTime = 7000;
                    break;
                case "midnight":
                    this.minTime = 17000;
                    this.maxTime = 19000;
                    break;
                default:
                    this.minTime = 0;
                    this.maxTime = 24000;
                    this.label = "any";
            }
        }

        /**
         * Both ends are inclusive, so 12000 lies in both day and night. For dawn, 500 matches
         * through the second test, and 20000 matches neither test.
         */
        public boolean contains(long time) {
            if (minTime <= maxTime) {
                return time >= minTime && time <= maxTime;
            } else {
                // Range wraps around the end of the day
                return time >= minTime || time <= maxTime;
            }
        }

        public long getMinTime() { return minTime; }
        public long getMaxTime() { return maxTime; }
        public String getLabel() { return label; }

        @Override
        public String toString() {
            // A null or empty label is omitted, giving "5000-7000" instead of "noon (5000-7000)".
            if (label != null && !label.isEmpty()) {
                return label + " (" + minTime + "-" + maxTime + ")";
            }
            return minTime + "-" + maxTime;
        }
    }
}
