package com.lorlano.mcknight.losalamoschess.chessboard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * reads board for the starting board
 */
public class BoardReader {

    private int[] pieces;

    /**
     * Reads colon-separated integers from the lines after "*boardName", up to the next line
     * starting with "*". Only the first 36 are kept, and unfilled entries stay 0. An IOException
     * leaves the board partly filled; non-numeric text throws.
     */
    public BoardReader(InputStream file, String boardName)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(file));
        pieces = new int[BoardFragment.boardSize];
        String line;
        String[] splits;
        boolean reading = false;
        int index = 0;
        try {
            while((line = reader.readLine()) != null)
            {
                if(line.startsWith("*")) // a line starting with * selects the board that follows
                {
                    reading = line.equals("*" + boardName);
                    continue;
                }
                if(reading)
                {
                    splits = line.split(":");
                    for(String str : splits)
                    {
                        if(index < BoardFragment.boardSize)
                            pieces[index++] = Integer.parseInt(str);
                    }
                }

            }
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int[] getBoard()
    {
        return pieces;
    }
}
