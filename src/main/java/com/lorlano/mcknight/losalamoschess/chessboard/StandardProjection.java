package com.lorlano.mcknight.losalamoschess.chessboard;

/**
 * this is the standard projection
 */
public class StandardProjection implements BoardProjection {
    /**
     * returns the index unchanged
     * @param x user index
     * @return x
     */
    @Override
    public int transformUserInput(int x) {
        // Identity mapping: display index and board index are the same.
        return x;
    }

    /**
     * returns the index unchanged
     * @param x unprojected output
     * @return x
     */
    @Override
    public int transformOutput(int x) {
        return x;
    }
}
