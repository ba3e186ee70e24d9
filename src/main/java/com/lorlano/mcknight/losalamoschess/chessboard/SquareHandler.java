package com.lorlano.mcknight.losalamoschess.chessboard;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.Button;

/**
 * @brief Handles the pieces and the states of the square buttons
 */
public class SquareHandler {

    private PieceResourceHandler pieces;
    private Piece piece;

    private Drawable standardBackground;
    private Drawable  highlightBackground;

    private boolean highlighted;

    private Button square;

    /**
     * standardBackground is whatever the button holds now, so the checkerboard background must be
     * set before construction. pieces must be assigned before setPiece runs, and must be non-null
     * from API 23.
     */
    public SquareHandler(Button square, Drawable highlightBackground, Piece piece, PieceResourceHandler pieces)
    {

        standardBackground = square.getBackground();
        this.highlightBackground = highlightBackground;
        this.pieces = pieces;
        this.square = square;
        setPiece(piece);
    }

    /**
     * changes background to highlighted
     */
    public void highlight()
    {
        // Below API 21 a highlight is shown as blue text instead of a background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            square.setBackground(highlightBackground);
        else
            square.setTextColor(Color.BLUE);
        highlighted = true;
    }

    /**
     * removes highliting from square
     */
    public void removeHighlight()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            square.setBackground(standardBackground);
        else
        {
            // Restores the piece's own text colour in place of the highlight blue.
            square.setTextColor(piece.getColor());
        }
        highlighted = false;
    }

    /**
     * gets piece enum
     */
    public Piece getPiece()
    {
        return piece;
    }

    /**
     * sets the square's piece
     * @param piece the piece
     */
    public void setPiece(Piece piece)
    {
        this.piece = piece;
        // From API 23 the piece is shown as an image. Older versions show its label as text, for
        // example "wP".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            square.setForeground(pieces.getForeground(this.piece));
        }
        else {
            square.setText(piece.toString());
            square.setTextColor(piece.getColor());
        }
    }

    /**
     * gets the conversion value of the piece
     * @return
     */
    public int getPieceValue()
    {
        // The native conversion value, not the ordinal.
        return piece.getConversion();
    }

    /**
     * returns is highlighted
     * @return is highlighted
     */
    public boolean isHighlighted()
    {
        return highlighted;
    }
}
