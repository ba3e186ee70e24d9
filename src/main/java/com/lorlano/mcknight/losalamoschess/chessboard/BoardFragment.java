package com.lorlano.mcknight.losalamoschess.chessboard;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorlano.mcknight.losalamoschess.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment takes care of handling the board and pieces.
 * Activities that use will need to implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class BoardFragment extends Fragment {

    /**
     * The board is 6 by 6, so every square index used here runs from 0 to boardSize-1, which is 0
     * to 35.
     */
    public static final int boardWidth = 6;
    public static final int boardSize = boardWidth*boardWidth;

    private List<SquareHandler> buttons;

    private BoardProjection projection;

    private boolean playerTurn;
    private boolean playerColor;

    /**
     * Shows a move without moving any piece. It clears every highlight, then highlights the source
     * and destination squares. A move is source + destination*boardSize in board order. For
     * example, 475 = 7 + 13*36 gives source 7 and destination 13. It also drops any pending
     * selection.
     */
    public void highlightMove(int move)
    {
        for(SquareHandler square : buttons)
        {
            square.removeHighlight();
        }
        int moveSource = move % boardSize;
        int moveDestination = move/boardSize;
        moveSource = projection.transformOutput(moveSource);
        moveDestination = projection.transformOutput(moveDestination);
        buttons.get(moveDestination).highlight();
        buttons.get(moveSource).highlight();
        squareSelected = false;
    }

    /**
     * Moves the piece on the display and highlights both squares, using the same move encoding as
     * highlightMove. Any pending selection is left as it is.
     */
    public void makeMove(int move)
    {
        for(SquareHandler square : buttons)
        {
            square.removeHighlight();
        }
        int moveSource = move % boardSize;
        int moveDestination = move/boardSize;
        moveSource = projection.transformOutput(moveSource);
        moveDestination = projection.transformOutput(moveDestination);
        // The destination must be written before the source is cleared, or the moving piece is
        // lost.
        buttons.get(moveDestination).setPiece(buttons.get(moveSource).getPiece());
        buttons.get(moveSource).setPiece(Piece.EMPTY);
        buttons.get(moveDestination).highlight();
        buttons.get(moveSource).highlight();
        // Rows 0 and 5 are the two end rows. A pawn or super pawn landing on either becomes a
        // queen of its own colour. Both ends are checked, so this holds under either projection.
        if((moveDestination /boardWidth == 0) || (moveDestination /boardWidth == 5))
        {
            if (buttons.get(moveDestination).getPiece() == Piece.BLACK_PAWN || buttons.get(moveDestination).getPiece() == Piece.BLACK_SUPER_PAWN)
                buttons.get(moveDestination).setPiece(Piece.BLACK_QUEEN);
            if (buttons.get(moveDestination).getPiece() == Piece.WHITE_PAWN || buttons.get(moveDestination).getPiece() == Piece.WHITE_SUPER_PAWN)
                buttons.get(moveDestination).setPiece(Piece.WHITE_QUEEN);
        }
    }

    private boolean squareSelected;
    private int sourceSquare;

    /**
     * computeLegalMoves takes a board of conversion values and a board-order square.
     * getNextLegalMove then returns destination squares one by one, and -1 when there are no more.
     */
    public native void computeLegalMoves(int[] board, int position);
    public native int getNextLegalMove();

    private OnFragmentInteractionListener mListener;

    /**
     * creates the square buttons row by row and adds them to the layout
     * @param squareWidth the pixels in for the square
     * @param mainLayout the layout container used for all this
     */
    private void populateBoard(int squareWidth, LinearLayout mainLayout)
    {
        // This is only built from API 21. SquareHandler only reads it from API 23 on, so it is
        // never null where it is used.
        PieceResourceHandler pieceImages = null;
        if(Build.VERSION.SDK_INT >= 21) {
            pieceImages = new PieceResourceHandler(getContext());
        }
        buttons = new ArrayList<>(boardSize);
        for(int i = 0; i < boardWidth; i++)
        {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for(int j = 0; j < boardWidth; j++)
            {
                Button button = new Button(getContext());
                button.setLayoutParams(new LinearLayout.LayoutParams(squareWidth, squareWidth));
                if(Build.VERSION.SDK_INT >= 21 )
                {
                    // Square (i + j) even is dark, so the top-left square is dark.
                    button.setBackground(getBackground(i, j));
                }

                final int finalI = i;
                final int finalJ = j;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows are built top to bottom but numbered bottom up: row i, column j is
                        // index 36 - (i+1)*6 + j. So the top-left square is 30 and the bottom-left
                        // is 0.
                        squarePressed((boardSize - (finalI + 1) * boardWidth) + finalJ);
                    }
                });

                // Inserting at j puts each new row in front of the rows already added. The list
                // ends with the top row at 30..35, matching the index passed to squarePressed.
                if(Build.VERSION.SDK_INT >= 21)
                    buttons.add(j , new SquareHandler(button, getHighlightedBackground(i,j), Piece.EMPTY, pieceImages));
                else {
                    buttons.add(j, new SquareHandler(button, null, Piece.EMPTY, null));
                }
                layout.addView(button);
            }
            mainLayout.addView(layout);
        }


    }

    /**
     * handles a press on a square: either completes a selected move or
     * selects a piece and highlights its legal moves
     * @param position the pressed buttons position
     */
    private void squarePressed(int position)
    {
        // A press on a highlighted square while a piece is selected completes the move from
        // sourceSquare. Both squares are display indices and are mapped to board order before
        // encoding.
        if(squareSelected && buttons.get(position).isHighlighted()) {
            for (SquareHandler square : buttons) {
                square.removeHighlight();
            }
            makeMove(projection.transformUserInput(sourceSquare) + projection.transformUserInput(position) * boardSize);
            squareSelected = false;
            // Input is locked before the listener is told of the move; the host must call
            // unlockPlayer to allow another.
            lockPlayer();
            mListener.onMovePiece(projection.transformUserInput(sourceSquare) + projection.transformUserInput(position) * boardSize, this);
        }
        else if(playerTurn) {
            for (SquareHandler square : buttons) {
                square.removeHighlight();
            }
            // Only pieces of playerColor start a selection. EMPTY's game colour is false.
            if (buttons.get(position).getPiece().getGameColor() == playerColor) {
                computeLegalMoves(getBoard(), projection.transformUserInput(position));
                int square;
                while ((square = getNextLegalMove()) != -1) {
                    // Native results are in board order, so they are mapped back to display
                    // indices.
                    buttons.get(projection.transformOutput(square)).highlight();
                }
                squareSelected = true;
                // Stored as a display index, as are the values of selectedSquare and
                // setSelectedSquare.
                sourceSquare = position;
            }
        }
    }

    /**
     * Flips the board
     * @param projection projection to be
     */
    public void setProjection(BoardProjection projection)
    {
        // The board must be read under the old projection before switching. Read afterwards, the
        // pieces would be laid out through the new projection and land on the wrong squares.
        int[] temp = getBoardBundle();
        this.projection = projection;
        setupBoard(temp);
    }

    /**
     * sets up board of integer pieces
     * @precond board.length == boardSize
     * @param board the board to set up
     */
    public void setupBoard(int[] board)
    {
        for(int i = 0; i < boardSize; i++)
        {
            buttons.get(i).setPiece(Piece.values()[board[projection.transformOutput(i)]]);
            buttons.get(i).removeHighlight();
        }
        lockPlayer();
    }

    /**
     * highlights the boolean array highlighting
     * @precond bundle.length == boardSize
     * @param bundle bundle to highlight
     */
    public void highlightBoard(boolean[] bundle)
    {
        // bundle is in display order, as from getHighlightBundle. Existing highlights are kept,
        // not cleared.
        for(int i = 0; i < boardSize; i++)
        {
            if(bundle[i])
                buttons.get(i).highlight();
        }
    }

    /**
     * gets the board in integer form
     * @return integer board
     */
    public int[] getBoardBundle()
    {
        // Stores ordinals, not conversion values, to pair with setupBoard. For example, BLACK_PAWN
        // is 6 here but 3 in getBoard.
        int[] board = new int[boardSize];
        for(int i = 0; i < boardSize; i++)
        {
            board[i] = buttons.get(projection.transformUserInput(i)).getPiece().ordinal();
        }
        return board;
    }

    /**
     * gets the boolean array highlighting
     * @return highlights
     */
    public boolean[] getHighlightBundle()
    {
        boolean[] bundle = new boolean[boardSize];
        for(int i = 0; i < boardSize; i++)
        {
            bundle[i] = buttons.get(i).isHighlighted();
        }
        return bundle;
    }

    /**
     * returns the board in JNI acceptable form
     * @return returns converted board
     */
    public int[] getBoard()
    {
        // Conversion values in board order, the form the native move code reads.
        int[] board = new int[boardSize];
        for(int i = 0; i < boardSize; i++)
        {
            board[i] = buttons.get(projection.transformUserInput(i)).getPieceValue();
        }
        return board;
    }

    public boolean isSquareSelected() {
        return squareSelected;
    }

    public int selectedSquare()
    {
        return sourceSquare;
    }

    /**
     * Restores a selection without highlighting any squares; s is a display index.
     */
    public void setSelectedSquare(int s)
    {
        sourceSquare = s;
        squareSelected = true;
    }

    public void lockPlayer()
    {
        playerTurn = false;
    }

    public void unlockPlayer()
    {
        playerTurn = true;
    }

    public void setPlayerColor(boolean color)
    {
        playerColor = color;
        for(SquareHandler square : buttons)
        {
            square.removeHighlight();
        }
    }

    /**
     * Colour of the piece on the move's source square. This only means something before makeMove,
     * which leaves that square empty.
     */
    public boolean getMoveColor(int move)
    {
        return buttons.get(projection.transformOutput(move % boardSize)).getPiece().getGameColor();
    }

    /**
     * This simply returns the pattern of a checkerboard using the provided images
     * @param x x coordinate
     * @param y y coordinate
     * @return square image
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Drawable getBackground(int x, int y)
    {
        return (x+y)%2 == 0 ? getContext().getDrawable(R.drawable.darksquare) : getContext().getDrawable(R.drawable.lightsquare);
    }

    /**
     * This simply returns the highlighted pattern of a checkerboard using the provided images
     * @param x x coordinate
     * @param y y coordinate
     * @return square image
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Drawable getHighlightedBackground(int x, int y)
    {
        return (x+y)%2 == 0 ? getContext().getDrawable(R.drawable.darksquarehighlighted) : getContext().getDrawable(R.drawable.lightsquarehighlighted);
    }


    public BoardFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BoardFragment.
     */
    public static BoardFragment newInstance() {
        BoardFragment fragment = new BoardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflation = inflater.inflate(R.layout.fragment_board, container, false);

        LinearLayout mainlayout = (LinearLayout) inflation.findViewById(R.id.boardLayout);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The status bar height is taken off the screen height, and the smaller side divided by 6
        // is the square width. For example, 1080x1920 with a 72 px bar gives min(1080, 1848)/6 =
        // 180 px.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        size.y -= getResources().getDimensionPixelSize(resourceId);
        populateBoard((size.x < size.y ? size.x : size.y)/boardWidth, mainlayout);
        // projection is only set here and in setProjection, so the board methods need the view
        // created first.
        projection = new StandardProjection();

        return inflation;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, because squarePressed reports moves
        // through it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public boolean isPlayerTurn() {
        return playerTurn;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        /**
         * moves the piece
         * @param move
         */
        void onMovePiece(int move , BoardFragment requestee);
    }
}
