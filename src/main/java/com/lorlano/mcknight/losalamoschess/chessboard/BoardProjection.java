package com.lorlano.mcknight.losalamoschess.chessboard;

/**
 * This interface is for projecting the chess board from the 2D array on to
 * the display. This can be used to flip the board
 */
public interface BoardProjection {
    /**
     * transforms the user inputs onto board spots
     * @param x user index
     * @return square index
     */
    int transformUserInput(int x);

    /**
     * transforms the normal output to the projected output
     * @param x unprojection output
     * @return projected output
     */
    int transformOutput(int x);
}
