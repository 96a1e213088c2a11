/*
 * Checks that a Contest built from six values gives the same six back under fixed keys, both from
 * toMap and in its JSON.
 */
package com.fenrotor.Game.Firebase.Model;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {
    @Test
    public void mapAndJsonCarryTheSixFields() throws Exception {
        Contest contest = new Contest("fb1", "Ann", "c7", 120, 95, 3);
        // Map.of boxes the numbers as Integer, so toMap and the JSON must hold Integer values, not
        // Long, for the equality checks to pass.
        Map<String, Object> expected = Map.of("fbId", "fb1", "name", "Ann", "contestId", "c7",
                "points", 120, "totalDurationPlayed", 95, "numberOfAttempts", 3);
        assertEquals(expected, contest.toMap());
        JSONObject json = contest.getJson();
        assertEquals(6, json.length());
        for (Map.Entry<String, Object> field : expected.entrySet()) {
            assertEquals(field.getValue(), json.get(field.getKey()));
        }
    }
}
