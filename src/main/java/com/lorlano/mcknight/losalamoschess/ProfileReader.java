package com.lorlano.mcknight.losalamoschess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects name:value pairs listed under a "*profileName" header line and hands them out in file
 * order.
 */
public class ProfileReader {

    private List<String> properties;
    private List<Double> values;
    private int index;

    /**
     * Constructs a new ProfileReader to fetch the correct heuristic values for the given profile
     * @param profileFile an InputStream from the file containing the heuristic values
     * @param profileName the profile name to be fetched
     */
    public ProfileReader(InputStream profileFile, String profileName) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(profileFile));
        properties = new ArrayList<>();
        values = new ArrayList<>();
        index = 0;
        boolean foundProfile = false;
        try {
            String s;
            String[] pair;
            while ((s = reader.readLine()) != null) {
                if (s.startsWith("*")) {
                    // Every header line resets the flag. A different profile's header ends
                    // collection, and a repeat of the same header resumes appending.
                    foundProfile = s.equals("*" + profileName);
                    continue;
                }
                if (foundProfile) {
                    pair = s.split(":");
                    // Lines without exactly one colon are skipped. A non-numeric value makes
                    // parseDouble throw NumberFormatException, which is not caught here.
                    if (pair.length == 2) {
                        properties.add(pair[0]);
                        values.add(Double.parseDouble(pair[1]));
                    }
                }
            }
            profileFile.close();

        } catch (IOException e) {
            // On a read error the pairs read so far are kept. An unknown profile leaves both lists
            // empty, so hasNext is false at once.
            e.printStackTrace();
        }

    }

    public boolean hasNext() {
        return index < properties.size();
    }

    /**
     * Does not advance. Call nextValue afterwards to move on, e.g. "A:1.5" gives "A", then 1.5,
     * then index 1.
     */
    public String nextProperty() {
        return properties.get(index);
    }

    public double nextValue() {
        return values.get(index++);
    }
}
