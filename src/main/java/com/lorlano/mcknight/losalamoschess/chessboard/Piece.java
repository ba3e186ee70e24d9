package com.lorlano.mcknight.losalamoschess.chessboard;

import android.graphics.Color;

/**
 * @brief enum that holds all chess pieces and empty piece
 * position is stored using Ordinal
 */
public enum Piece {
    /**
     * The ordinal is what getBoardBundle and setupBoard store, so reordering the constants changes
     * saved boards. conversion is the native code: white is even and black one higher, from pawn
     * 2/3 to king 18/19, with EMPTY 0 and 1 unused.
     */
    EMPTY(0, "*", Color.GRAY, false),
    WHITE_PAWN(2, "wP", Color.WHITE, false),
    WHITE_KNIGHT(6, "wN", Color.WHITE, false),
    WHITE_ROOK(10, "wR", Color.WHITE, false),
    WHITE_QUEEN(14, "wQ", Color.WHITE, false),
    WHITE_KING(18, "wK", Color.WHITE, false),
    BLACK_PAWN(3, "bP", Color.BLACK, true),
    BLACK_KNIGHT(7, "bN", Color.BLACK, true),
    BLACK_ROOK(11, "bR", Color.BLACK, true),
    BLACK_QUEEN(15, "bQ", Color.BLACK, true),
    BLACK_KING(19, "bK", Color.BLACK, true),
    WHITE_SUPER_PAWN(4, "wP+", Color.WHITE, false),
    WHITE_BISHOP(8, "wB", Color.WHITE, false),
    WHITE_ARCH_BISHOP(12, "wB+", Color.WHITE, false),
    WHITE_SUPER_QUEEN(16, "wD", Color.WHITE, false),
    BLACK_SUPER_PAWN(5, "bP+", Color.BLACK, true),
    BLACK_BISHOP(9, "bB", Color.BLACK, true),
    BLACK_ARCH_BISHOP(13, "bB+", Color.BLACK, true),
    BLACK_SUPER_QUEEN(17, "bD", Color.BLACK, true);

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
