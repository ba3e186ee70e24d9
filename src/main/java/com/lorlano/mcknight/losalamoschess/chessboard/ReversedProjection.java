package com.lorlano.mcknight.losalamoschess.chessboard;

/**
 * if the board is projected as this then the projection is reversed
 */
public class ReversedProjection implements BoardProjection {
    /**
     * transforms user input onto board with an inversed projection
     * @param x user index
     * @return the output
     */
    @Override
    public int transformUserInput(int x) {
        // Rotates the board 180°, so 0 ↔ 35 and 7 ↔ 28. Applying it twice gives back x, so both
        // directions use the same formula.
        return BoardFragment.boardSize - x - 1;
    }

    /**
     * transforms current projection back to normal
     * needed to transform from native output to whatever currently is
     * @param x unprojected output
     * @return the projected output
     */
    @Override
    public int transformOutput(int x) {
        return BoardFragment.boardSize - x - 1;
    }
}
