/*
 * Collects the move integers listed under one named puzzle from a text stream, then gives them out
 * one at a time, with hasNext saying whether any remain.
 */
package com.lorlano.mcknight.losalamoschess.chessboard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads colon-separated move integers for one puzzle, in the same format as BoardReader, and
 * hands them out in order.
 */
public class MovesReader {
    private List<Integer> moves;
    private int index;
    public MovesReader(InputStream file, String puzzleName)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(file));
        moves = new ArrayList<>();
        String line;
        String[] splits;
        boolean reading = false;
        // The read position for getNext, starting at zero so the first call returns the first
        // parsed move.
        index = 0;
        try {
            while((line = reader.readLine()) != null)
            {
                if(line.startsWith("*")) // a line starting with * selects the puzzle that follows
                {
                    reading = line.equals("*" + puzzleName);
                    continue;
                }
                if(reading)
                {
                    splits = line.split(":");
                    for(String str : splits)
                    {
                        // Non-numeric text makes Integer.parseInt throw NumberFormatException out
                        // of the constructor.
                        if(index < BoardFragment.boardSize)
                            moves.add(Integer.parseInt(str));
                    }
                }

            }
            // The caller's stream is closed only after a full read; an IOException skips this and
            // keeps the moves parsed so far.
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean hasNext()
    {
        return index < moves.size();
    }

    /**
     * Call hasNext first, because past the end List.get throws IndexOutOfBoundsException.
     */
    public int getNext()
    {
        return moves.get(index++);
    }
}
