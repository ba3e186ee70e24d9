// The chess engine behind the native methods of ChessGame and BoardFragment ("native-lib").
// Boards hold Piece conversion values in board order: 0 empty, White even, Black one higher,
// from pawn 2/3 to king 18/19. A move is source + destination * 36. false is White.
#include <jni.h>

#include <algorithm>
#include <cstdlib>
#include <map>
#include <mutex>
#include <random>
#include <string>
#include <vector>

namespace {

const int WIDTH = 6;
const int SIZE = WIDTH * WIDTH;
const int MATE = 1000000;

enum Kind { EMPTY = 0, PAWN = 2, SUPER_PAWN = 4, KNIGHT = 6, BISHOP = 8, ROOK = 10,
            ARCH_BISHOP = 12, QUEEN = 14, SUPER_QUEEN = 16, KING = 18 };

typedef std::vector<int> Board;

inline int kindOf(int piece) { return piece & ~1; }
inline bool colorOf(int piece) { return piece & 1; }
inline bool isPawn(int piece) { return kindOf(piece) == PAWN || kindOf(piece) == SUPER_PAWN; }

const int KNIGHT_STEPS[8][2] = {{1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1}, {-2, 1}, {-1, 2}};
const int DIAGONALS[4][2] = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
const int LINES[4][2] = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

// The names a profile is read by, and the engine's defaults for them.
const char *NAMES[] = {"depth", "pawn", "superpawn", "knight", "bishop", "rook", "archbishop",
                       "queen", "dragon", "mobility", "center", "advance", "kingsafety", "noise"};
const int PROPERTY_COUNT = sizeof(NAMES) / sizeof(NAMES[0]);
enum Property { DEPTH, VALUE_PAWN, MOBILITY = 9, CENTER, ADVANCE, KING_SAFETY, NOISE };
const double DEFAULTS[PROPERTY_COUNT] = {3, 100, 150, 300, 300, 500, 650, 900, 1100, 2, 8, 6, 10, 0};

struct Profile {
    double values[PROPERTY_COUNT];
    Profile() { for (int i = 0; i < PROPERTY_COUNT; i++) values[i] = DEFAULTS[i]; }
    double worth(int piece) const {
        int kind = kindOf(piece);
        return kind == KING || kind == EMPTY ? 0 : values[VALUE_PAWN + kind / 2 - 1];
    }
};

std::mutex profileLock;
Profile profiles[2];

// Pseudo-legal destinations of the piece on square, or only its attacked squares.
void destinations(const Board &board, int square, std::vector<int> &out, bool attacksOnly = false) {
    int piece = board[square];
    if (piece == EMPTY) return;
    bool color = colorOf(piece);
    int kind = kindOf(piece);
    int row = square / WIDTH, col = square % WIDTH;
    int forward = color ? -1 : 1;
    auto inside = [](int r, int c) { return r >= 0 && r < WIDTH && c >= 0 && c < WIDTH; };
    auto enemyOrEmpty = [&](int target) { return board[target] == EMPTY || colorOf(board[target]) != color; };
    auto step = [&](int dr, int dc) {
        int r = row + dr, c = col + dc;
        if (inside(r, c) && enemyOrEmpty(r * WIDTH + c)) out.push_back(r * WIDTH + c);
    };
    auto slide = [&](const int (*dirs)[2]) {
        for (int d = 0; d < 4; d++)
            for (int r = row + dirs[d][0], c = col + dirs[d][1]; inside(r, c); r += dirs[d][0], c += dirs[d][1]) {
                if (enemyOrEmpty(r * WIDTH + c)) out.push_back(r * WIDTH + c);
                if (board[r * WIDTH + c] != EMPTY) break;
            }
    };
    bool knight = kind == KNIGHT || kind == ARCH_BISHOP || kind == SUPER_QUEEN;
    bool diagonal = kind == BISHOP || kind == ARCH_BISHOP || kind == QUEEN || kind == SUPER_QUEEN;
    bool straight = kind == ROOK || kind == QUEEN || kind == SUPER_QUEEN;
    if (knight) for (auto &s : KNIGHT_STEPS) step(s[0], s[1]);
    if (diagonal) slide(DIAGONALS);
    if (straight) slide(LINES);
    if (kind == KING) {
        for (auto &s : DIAGONALS) step(s[0], s[1]);
        for (auto &s : LINES) step(s[0], s[1]);
    }
    if (kind == SUPER_PAWN)
        for (int dc = -1; dc <= 1; dc++) step(forward, dc);
    if (kind == PAWN) {
        int r = row + forward;
        if (!inside(r, col)) return;
        for (int dc = -1; dc <= 1; dc += 2)
            if (inside(r, col + dc) && board[r * WIDTH + col + dc] != EMPTY &&
                (attacksOnly || colorOf(board[r * WIDTH + col + dc]) != color))
                out.push_back(r * WIDTH + col + dc);
        if (!attacksOnly && board[r * WIDTH + col] == EMPTY) out.push_back(r * WIDTH + col);
    }
}

bool attacked(const Board &board, int square, bool byColor) {
    std::vector<int> targets;
    for (int s = 0; s < SIZE; s++) {
        if (board[s] == EMPTY || colorOf(board[s]) != byColor) continue;
        targets.clear();
        destinations(board, s, targets, true);
        for (int t : targets) if (t == square) return true;
    }
    return false;
}

bool inCheck(const Board &board, bool color) {
    for (int s = 0; s < SIZE; s++)
        if (board[s] == (KING | (color ? 1 : 0))) return attacked(board, s, !color);
    return false;
}

// Moves the piece as the screen does: a pawn of either kind on an end row becomes a queen.
void play(Board &board, int move) {
    int source = move % SIZE, destination = move / SIZE;
    int piece = board[source];
    board[source] = EMPTY;
    int row = destination / WIDTH;
    if (isPawn(piece) && (row == 0 || row == WIDTH - 1)) piece = QUEEN | (piece & 1);
    board[destination] = piece;
}

void legalFrom(const Board &board, int square, std::vector<int> &moves) {
    std::vector<int> targets;
    destinations(board, square, targets);
    bool color = colorOf(board[square]);
    for (int t : targets) {
        Board next = board;
        play(next, square + t * SIZE);
        if (!inCheck(next, color)) moves.push_back(square + t * SIZE);
    }
}

std::vector<int> legalMoves(const Board &board, bool color) {
    std::vector<int> moves;
    for (int s = 0; s < SIZE; s++)
        if (board[s] != EMPTY && colorOf(board[s]) == color) legalFrom(board, s, moves);
    return moves;
}

// ---- Search ----

struct Search {
    Profile profile;
    std::mt19937 random;

    // The position's worth for White.
    double evaluate(const Board &board) {
        const double *v = profile.values;
        double score = 0;
        std::vector<int> targets;
        for (int s = 0; s < SIZE; s++) {
            int piece = board[s];
            if (piece == EMPTY) continue;
            double sign = colorOf(piece) ? -1 : 1;
            int row = s / WIDTH, col = s % WIDTH;
            score += sign * profile.worth(piece);
            if (kindOf(piece) != KING)
                score += sign * v[CENTER] * (10 - std::abs(2 * row - 5) - std::abs(2 * col - 5)) / 2;
            if (isPawn(piece))
                score += sign * v[ADVANCE] * (colorOf(piece) ? WIDTH - 2 - row : row - 1);
            if (kindOf(piece) == KING)
                for (int dr = -1; dr <= 1; dr++)
                    for (int dc = -1; dc <= 1; dc++) {
                        int r = row + dr, c = col + dc;
                        if ((dr || dc) && r >= 0 && r < WIDTH && c >= 0 && c < WIDTH &&
                            board[r * WIDTH + c] != EMPTY && colorOf(board[r * WIDTH + c]) == colorOf(piece))
                            score += sign * v[KING_SAFETY];
                    }
            if (v[MOBILITY] != 0) {
                targets.clear();
                destinations(board, s, targets);
                score += sign * v[MOBILITY] * targets.size();
            }
        }
        if (v[NOISE] > 0) score += std::uniform_real_distribution<double>(-v[NOISE], v[NOISE])(random);
        return score;
    }

    static void order(const Board &board, std::vector<int> &moves) {
        std::stable_partition(moves.begin(), moves.end(), [&](int m) { return board[m / SIZE] != EMPTY; });
    }

    int bestMove = 0;

    // Negamax with alpha-beta: the worth of the position for color, to move. At the root (ply 0)
    // it keeps the move that reached that worth, 0 if there is none.
    double search(const Board &board, bool color, int depth, int ply, double alpha, double beta) {
        std::vector<int> moves = legalMoves(board, color);
        if (moves.empty()) return inCheck(board, color) ? -MATE + ply : 0;
        if (depth <= 0) return (color ? -1 : 1) * evaluate(board);
        order(board, moves);
        for (int m : moves) {
            Board next = board;
            play(next, m);
            double score = -search(next, !color, depth - 1, ply + 1, -beta, -alpha);
            if (score > alpha) {
                alpha = score;
                if (ply == 0) bestMove = m;
            }
            if (alpha >= beta) break;
        }
        return alpha;
    }

    int best(const Board &board, bool color) {
        int depth = profile.values[DEPTH] < 1 ? 1 : (int) profile.values[DEPTH];
        search(board, color, depth, 0, -2.0 * MATE, 2.0 * MATE);
        return bestMove;
    }
};

// ---- Game history, for the draws of checkStatus ----

std::mutex historyLock;
std::map<std::pair<Board, bool>, int> seen;
Board lastBoard;
int quietCalls = 0;

int pieceCount(const Board &board) {
    int count = 0;
    for (int p : board) if (p != EMPTY) count++;
    return count;
}

bool samePawns(const Board &a, const Board &b) {
    for (int s = 0; s < SIZE; s++)
        if ((isPawn(a[s]) || isPawn(b[s])) && a[s] != b[s]) return false;
    return true;
}

bool insufficientMaterial(const Board &board) {
    int minor = 0;
    for (int p : board) {
        int kind = kindOf(p);
        if (kind == EMPTY || kind == KING) continue;
        if (kind != KNIGHT && kind != BISHOP) return false;
        minor++;
    }
    return minor <= 1;
}

int status(const Board &board, bool color) {
    std::lock_guard<std::mutex> guard(historyLock);
    if (!lastBoard.empty() && pieceCount(board) == pieceCount(lastBoard) && samePawns(board, lastBoard))
        quietCalls++;
    else
        quietCalls = 0;
    lastBoard = board;
    int repeats = ++seen[std::make_pair(board, color)];

    if (legalMoves(board, color).empty()) return inCheck(board, color) ? 2 : 1;
    if (insufficientMaterial(board)) return 3;
    if (repeats >= 3) return 4;
    if (quietCalls >= 100) return 5;
    return 0;
}

void initHistory() {
    std::lock_guard<std::mutex> guard(historyLock);
    seen.clear();
    lastBoard.clear();
    quietCalls = 0;
}

Board readBoard(JNIEnv *env, jintArray array) {
    Board board(SIZE, EMPTY);
    jsize length = env->GetArrayLength(array);
    env->GetIntArrayRegion(array, 0, length < SIZE ? length : SIZE, board.data());
    return board;
}

std::vector<int> pendingMoves;
size_t nextPending = 0;

}  // namespace

extern "C" {

JNIEXPORT jint JNICALL
Java_com_lorlano_mcknight_losalamoschess_ChessGame_getBestMove(JNIEnv *env, jobject, jintArray board,
                                                               jboolean color, jint profile) {
    Search search;
    {
        std::lock_guard<std::mutex> guard(profileLock);
        search.profile = profiles[profile == 1 ? 1 : 0];
    }
    search.random.seed(std::random_device()());
    return search.best(readBoard(env, board), color);
}

JNIEXPORT jint JNICALL
Java_com_lorlano_mcknight_losalamoschess_ChessGame_checkStatus(JNIEnv *env, jobject, jintArray board,
                                                               jboolean color) {
    return status(readBoard(env, board), color);
}

JNIEXPORT void JNICALL
Java_com_lorlano_mcknight_losalamoschess_ChessGame_initGame(JNIEnv *, jobject) {
    initHistory();
}

JNIEXPORT jdouble JNICALL
Java_com_lorlano_mcknight_losalamoschess_ChessGame_setProperty(JNIEnv *env, jobject, jstring property,
                                                               jdouble value, jint profile) {
    const char *chars = env->GetStringUTFChars(property, nullptr);
    std::string name(chars);
    env->ReleaseStringUTFChars(property, chars);
    std::lock_guard<std::mutex> guard(profileLock);
    for (int i = 0; i < PROPERTY_COUNT; i++)
        if (name == NAMES[i]) {
            double old = profiles[profile == 1 ? 1 : 0].values[i];
            profiles[profile == 1 ? 1 : 0].values[i] = value;
            return old;
        }
    return 0;
}

JNIEXPORT void JNICALL
Java_com_lorlano_mcknight_losalamoschess_chessboard_BoardFragment_computeLegalMoves(JNIEnv *env, jobject,
                                                                                    jintArray board, jint position) {
    std::vector<int> moves;
    Board b = readBoard(env, board);
    if (position >= 0 && position < SIZE && b[position] != EMPTY) legalFrom(b, position, moves);
    pendingMoves.clear();
    for (int m : moves) pendingMoves.push_back(m / SIZE);
    nextPending = 0;
}

JNIEXPORT jint JNICALL
Java_com_lorlano_mcknight_losalamoschess_chessboard_BoardFragment_getNextLegalMove(JNIEnv *, jobject) {
    return nextPending < pendingMoves.size() ? pendingMoves[nextPending++] : -1;
}

}  // extern "C"
