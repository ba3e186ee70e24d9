package com.lorlano.mcknight.losalamoschess.chessboard;

/**
 * @brief enum that holds all chess pieces and empty piece
 * position is stored using Ordinal
 */
public enum Piece {
    /**
     * The ordinal is what getBoardBundle and setupBoard store, so reordering the constants changes
     * saved boards. conversion is the native code: white is even and black one higher, from pawn
     * 2/3 to king 18/19, with EMPTY 0 and 1 unused. color -1 is opaque white.
     */
    EMPTY(0, "*", 0xFF888888, false), // gray
    WHITE_PAWN(2, "wP", -1, false),
    WHITE_KNIGHT(6, "wN", -1, false),
    WHITE_ROOK(10, "wR", -1, false),
    WHITE_QUEEN(14, "wQ", -1, false),
    WHITE_KING(18, "wK", -1, false),
    BLACK_PAWN(3, "bP", 0xFF000000, true),
    BLACK_KNIGHT(7, "bN", 0xFF000000, true),
    BLACK_ROOK(11, "bR", 0xFF000000, true),
    BLACK_QUEEN(15, "bQ", 0xFF000000, true),
    BLACK_KING(19, "bK", 0xFF000000, true),
    WHITE_SUPER_PAWN(4, "wP+", -1, false),
    WHITE_BISHOP(8, "wB", -1, false),
    WHITE_ARCH_BISHOP(12, "wB+", -1, false),
    WHITE_SUPER_QUEEN(16, "wD", -1, false),
    BLACK_SUPER_PAWN(5, "bP+", 0xFF000000 , true),
    BLACK_BISHOP(9, "bB", 0xFF000000 , true),
    BLACK_ARCH_BISHOP(13, "bB+", 0xFF000000, true),
    BLACK_SUPER_QUEEN(17, "bD", 0xFF000000, true);

    private int conversion;
    private String string;
    private int color;
    /**
     * True for black pieces, false for white pieces and EMPTY.
     */
    private boolean gameColor;

    Piece(int conversion, String string, int color, boolean gameColor)
    {
        this.conversion = conversion;
        this.string = string;
        this.color = color;
        this.gameColor = gameColor;
    }

    public int getConversion()
    {
        return conversion;
    }

    @Override
    public String toString()
    {
        return string;
    }

    // returns color as an ARGB int
    public int getColor()
    {
        return color;
    }

    public boolean getGameColor()
    {
        return gameColor;
    }
}
