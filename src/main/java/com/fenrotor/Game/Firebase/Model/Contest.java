/*
 * Holds one player's contest entry in public fields that the Firebase Realtime Database reads and
 * writes by name. It also offers two copies of the same six values built by hand: a Map and an
 * org.json JSONObject. photoUrl is set by neither constructor and appears in neither copy.
 */
package com.fenrotor.Game.Firebase.Model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unknown keys in a stored node are skipped rather than failing the read.
 */
@IgnoreExtraProperties
public class Contest {

    public String contestId;
    public String fbId;
    public String name;
    public String photoUrl;
    public int points;
    public int totalDurationPlayed;
    public int numberOfAttempts;
    

    
    public Contest() {
        // Default constructor required for calls to DataSnapshot.getValue(Contest.class)
    }

    public Contest(String fbId, String name, String contestId, int points, int totalDurationPlayed, int numberOfAttempts) {
        this.fbId = fbId;
        this.name = name;
        this.contestId = contestId;
        this.points = points;
        this.totalDurationPlayed = totalDurationPlayed;
        this.numberOfAttempts = numberOfAttempts;
    }

    /**
     * Keys match the field names, so a map written back loads into the same fields; the ints are
     * autoboxed to Integer.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("fbId", fbId);
        result.put("name", name);
        result.put("contestId", contestId);
        result.put("points", points);
        result.put("totalDurationPlayed", totalDurationPlayed);
        result.put("numberOfAttempts", numberOfAttempts);

        return result;
    }
    @Exclude
    public JSONObject getJson()
    {
        JSONObject contestJsonObject = new JSONObject();
        try {
            contestJsonObject.put("fbId", fbId);
            contestJsonObject.put("name", name);
            contestJsonObject.put("contestId", contestId);
            contestJsonObject.put("points", points);
            contestJsonObject.put("totalDurationPlayed", totalDurationPlayed);
            contestJsonObject.put("numberOfAttempts", numberOfAttempts);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contestJsonObject;
    }
}
