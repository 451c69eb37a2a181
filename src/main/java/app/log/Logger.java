/*
 * Fans each log call out to every Tree in the current trees array through the single forestTree,
 * so callers use only the static log method.
 */
package app.log;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    public static abstract class Tree {
        final ThreadLocal<String> explicitTag = new ThreadLocal<>();

        public abstract void log(String message, Object... args);
    }

    private static final Tree[] EMPTY_TREES = {};
    private static final List<Tree> TREES = new ArrayList<>();
    static volatile Tree[] trees = EMPTY_TREES;

    private static final Tree forestTree = new Tree() {
        @Override
        public void log(String message, Object... args) {
            // The loop reads the volatile array once, so a new array set during the loop is seen
            // only from the next call.
            for (Tree tree : trees) {
                tree.log(message, args);
            }
        }
    };

    public static void log(String message, Object... args) {
        forestTree.log(message, args);
    }
}
