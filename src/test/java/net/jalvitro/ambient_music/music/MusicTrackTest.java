/*
 * Tests MusicTrack and its TimeRange: named ranges and their labels, wrap-around past the end of
 * the day, folding world time into one day, clamping of probability and weight, and empty lists
 * meaning no restriction.
 */
package net.jalvitro.ambient_music.music;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MusicTrackTest {
    @Test
    void timeRangeKeywordsIgnoreCaseAndUnknownOnesCoverTheWholeDay() {
        MusicTrack.TimeRange night = new MusicTrack.TimeRange("Night");
        assertEquals("night", night.getLabel());
        assertTrue(night.contains(18000));
        assertFalse(night.contains(6000));

        MusicTrack.TimeRange any = new MusicTrack.TimeRange("sunrise");
        assertEquals("any", any.getLabel());
        // An unknown keyword is labelled any and includes both ends, 0 and 24000.
        assertTrue(any.contains(0) && any.contains(24000));
    }

    @Test
    void dawnWrapsAroundTheEndOfTheDay() {
        MusicTrack.TimeRange dawn = new MusicTrack.TimeRange("dawn");
        assertTrue(dawn.contains(23500));
        assertTrue(dawn.contains(500));
        assertFalse(dawn.contains(12000));
    }

    @Test
    void worldTimeIsFoldedIntoOneDay() {
        // Null time ranges are expected to give a modifiable empty list, since the test adds to it
        // below.
        MusicTrack track = new MusicTrack("a:b", 0.5f, 1, List.of(), List.of(), null);
        assertTrue(track.canPlayAtTime(6000));
        track.getTimeRanges().add(new MusicTrack.TimeRange("night"));
        // 30000 folds to 6000, which is daytime, so night rejects it; 42000 folds to 18000, inside
        // night.
        assertFalse(track.canPlayAtTime(30000));
        assertTrue(track.canPlayAtTime(42000));
    }

    @Test
    void probabilityAndWeightAreClamped() {
        // 1.5 clamps to 1.0 and a weight of 0 rises to 1; below, -0.2 clamps to 0.0.
        MusicTrack high = new MusicTrack("a:b", 1.5f, 0, List.of(), List.of(), null);
        assertEquals(1.0f, high.getReplaceProbability());
        assertEquals(1, high.getWeight());
        assertEquals(0.0f, new MusicTrack("a:b", -0.2f, 5, List.of(), List.of(), null).getReplaceProbability());
    }

    @Test
    void emptyListsPlaceNoRestriction() {
        MusicTrack track = new MusicTrack("a:b", 1f, 1, List.of(), List.of("minecraft:village"), "x");
        assertTrue(track.canPlayInBiome("minecraft:desert"));
        assertTrue(track.canPlayInStructure("minecraft:village"));
        assertFalse(track.canPlayInStructure("minecraft:mineshaft"));
    }
}
