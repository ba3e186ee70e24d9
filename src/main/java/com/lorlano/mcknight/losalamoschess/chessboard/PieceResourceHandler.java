/*
 * Loads each piece image once into an array indexed by a Piece's conversion value, so
 * SquareHandler can look up a square's image from its piece. Slots 0 and 1 stay null, so EMPTY
 * (conversion 0) gives no image. Every other slot from 2 to 19 gets exactly one drawable.
 */
package com.lorlano.mcknight.losalamoschess.chessboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.lorlano.mcknight.losalamoschess.R;

public class PieceResourceHandler {
    /**
     * This must be greater than the largest conversion value, 19 for BLACK_KING, or getForeground
     * would index past the end.
     */
    private static final int pieceResourceLength = 20;

    private Drawable resources[];

    /**
     * Context.getDrawable needs API 21. BoardFragment creates this only when SDK_INT is at least
     * 21 and passes null otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PieceResourceHandler(Context context)
    {
        resources = new Drawable[pieceResourceLength];
        // EMPTY has both ordinal 0 and conversion 0, and no piece uses slot 1.
        resources[Piece.EMPTY.ordinal()] = null;
        resources[Piece.EMPTY.ordinal()+1] = null;
        // Slots are keyed by conversion, not ordinal. For example, WHITE_KNIGHT has ordinal 2 but
        // conversion 6, so its image goes in slot 6.
        resources[Piece.WHITE_PAWN.getConversion()] = context.getDrawable(R.drawable.pawn_light);
        resources[Piece.BLACK_PAWN.getConversion()] = context.getDrawable(R.drawable.pawn_dark);
        resources[Piece.WHITE_KNIGHT.getConversion()] = context.getDrawable(R.drawable.knight_light);
        resources[Piece.BLACK_KNIGHT.getConversion()] = context.getDrawable(R.drawable.knight_dark);
        resources[Piece.WHITE_ROOK.getConversion()] = context.getDrawable(R.drawable.rook_light);
        resources[Piece.BLACK_ROOK.getConversion()] = context.getDrawable(R.drawable.rook_dark);
        resources[Piece.WHITE_QUEEN.getConversion()] = context.getDrawable(R.drawable.queen_light);
        resources[Piece.BLACK_QUEEN.getConversion()] = context.getDrawable(R.drawable.queen_dark);
        resources[Piece.WHITE_KING.getConversion()] = context.getDrawable(R.drawable.king_light);
        resources[Piece.BLACK_KING.getConversion()] = context.getDrawable(R.drawable.king_dark);
        resources[Piece.WHITE_SUPER_PAWN.getConversion()] = context.getDrawable(R.drawable.superpawn_light);
        resources[Piece.BLACK_SUPER_PAWN.getConversion()] = context.getDrawable(R.drawable.superpawn_dark);
        resources[Piece.WHITE_BISHOP.getConversion()] = context.getDrawable(R.drawable.bishop_light);
        resources[Piece.BLACK_BISHOP.getConversion()] = context.getDrawable(R.drawable.bishop_dark);
        resources[Piece.WHITE_ARCH_BISHOP.getConversion()] = context.getDrawable(R.drawable.archbishop_light);
        resources[Piece.BLACK_ARCH_BISHOP.getConversion()] = context.getDrawable(R.drawable.archbishop_dark);
        resources[Piece.WHITE_SUPER_QUEEN.getConversion()] = context.getDrawable(R.drawable.dragon_light);
        resources[Piece.BLACK_SUPER_QUEEN.getConversion()] = context.getDrawable(R.drawable.dragon_dark);
    }

    /**
     * For EMPTY this returns null, which clears the square's foreground.
     */
    public Drawable getForeground(Piece piece)
    {
        return resources[piece.getConversion()];
    }
}
