/*
 * Picks the next item to focus among a container's items, either by reading order or by geometry.
 * findNextFocusItem collects every item from ItemSource, sorts them with PositionComparator using
 * bounds from RectProvider, and steps forward or backward in that list. findNextFocusFromRect
 * scans the items for a direction, keeping the best so far through isBetterCandidate. That test
 * chains isInDirection, isCandidateCloser (which uses isOverlappingInAxis and isInSearchDirection)
 * and finally a weighted score from computeScore over the major axis and center distances.
 */
package unnamed;

import static android.view.View.FOCUS_BACKWARD;
import static android.view.View.FOCUS_DOWN;
import static android.view.View.FOCUS_FORWARD;
import static android.view.View.FOCUS_LEFT;
import static android.view.View.FOCUS_RIGHT;
import static android.view.View.FOCUS_UP;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FocusFinderHelper {

    /**
     * Accepts only FOCUS_FORWARD and FOCUS_BACKWARD; the geometric directions belong to
     * findNextFocusFromRect.
     */
    public static <L, T> T findNextFocusItem(L container, ItemSource<L, T> itemSource,
                                      RectProvider<T> rectProvider, T focused, int direction,
                                      boolean isLayoutReversed, boolean wrapAround) {
        // Find the container item preceding/following focused.
        int containerCount = itemSource.getItemCount(container);
        // Every item is copied out first because the sort needs the whole set, indexed from 0 to
        // getItemCount minus one.
        ArrayList<T> containerItems = new ArrayList<>(containerCount);
        for (int i = 0; i < containerCount; i++) {
            T containerItem = itemSource.getItem(container, i);
            containerItems.add(containerItem);
        }
        // Orders by top edge, then left, bottom and right; a reversed layout flips only the left
        // and right comparisons, so rows still run top to bottom.
        Collections.sort(containerItems, new PositionComparator<T>(isLayoutReversed, rectProvider));
        switch (direction) {
            case FOCUS_FORWARD:
                return getNextInList(focused, containerItems, wrapAround);
            case FOCUS_BACKWARD:
                return getPreviousInList(focused, containerItems, wrapAround);
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_FORWARD, FOCUS_BACKWARD}.");
        }
    }

    /**
     * Walks one step back in the sorted list. Duplicates resolve to the first occurrence through
     * indexOf.
     */
    public static <T> T getPreviousInList(T node, ArrayList<T> containerItems, boolean wrapAround) {
        int size = containerItems.size();
        // A null node counts as past the end, so its previous item is the last one; an absent node
        // gets index -1, so previous is -2 and the result is the last item with wrapAround or null
        // without it.
        int nodeIndex = node == null ? size : containerItems.indexOf(node);
        int previousIndex = nodeIndex - 1;
        if (previousIndex >= 0) {
            return containerItems.get(previousIndex);
        } else if (wrapAround && size > 0) {
            return containerItems.get(size - 1);
        } else {
            return null;
        }
    }

    /**
     * Clamps to 0, so a rect that overlaps the source along the search axis counts as touching.
     * Example: FOCUS_UP with source.top 100 and dest.bottom 80 gives 20; dest.bottom 120 gives 0.
     */
    public static int getMajorAxisDistance(int direction, Rect source, Rect dest) {
        return Math.max(0, getMajorAxisDistanceRaw(direction, source, dest));
    }

    /**
     * Gap between the source's leading edge and dest's facing edge along the search direction;
     * negative when dest reaches past that edge.
     */
    public static int getMajorAxisDistanceRaw(int direction, Rect source, Rect dest) {
        switch(direction) {
            case FOCUS_UP:
                return (source.top - dest.bottom);
            case FOCUS_DOWN:
                return (dest.top - source.bottom);
            case FOCUS_LEFT:
                return (source.left - dest.right);
            case FOCUS_RIGHT:
                return (dest.left - source.right);
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Clamps to at least 1. Example: FOCUS_DOWN with dest.bottom 300 and source.bottom 200 gives
     * 100.
     */
    public static int getMinorAxisDistance(int direction, Rect source, Rect dest) {
        return Math.max(1, getMinorAxisDistanceRaw(direction, source, dest));
    }

    // Distance along the search direction to the far edge of dest.
    public static int getMinorAxisDistanceRaw(int direction, Rect source, Rect dest) {
        switch(direction) {
            case FOCUS_UP:
                return (source.top - dest.top);
            case FOCUS_DOWN:
                return (dest.bottom - source.bottom);
            case FOCUS_LEFT:
                return (source.left - dest.left);
            case FOCUS_RIGHT:
                return (dest.right - source.right);
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Offset between centers across the search axis: horizontal centers for up and down, vertical
     * for left and right. Example: FOCUS_DOWN, source left 0 width 100 (center 50), dest left 80
     * width 40 (center 100) gives 50.
     */
    public static int getCenterDistance(int direction, Rect source, Rect dest) {
        switch (direction) {
            case FOCUS_UP:
            case FOCUS_DOWN:
                return Math.abs((source.left + source.width()/2) - (dest.left + dest.width()/2));
            case FOCUS_LEFT:
            case FOCUS_RIGHT:
                return Math.abs((source.top + source.height()/2) - (dest.top + dest.height()/2));
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Weights the major axis 13 times in squared terms, so closeness along the direction
     * dominates. Example: major 10 and minor 20 score 1300 + 400 = 1700, while major 20 and minor
     * 0 score 5200.
     */
    public static int computeScore(int majorAxisDistance, int minorAxisDistance) {
        return majorAxisDistance * majorAxisDistance * 13 +
                minorAxisDistance * minorAxisDistance;
    }

    /**
     * current may be the seed rect from findNextFocusFromRect, which sits opposite the search
     * direction and so fails isInDirection; the first item in the direction therefore always wins.
     */
    public static boolean isBetterCandidate(
            int direction, Rect source, Rect candidate, Rect current) {
        // To be a better candidate, need to at least be a candidate in the first place
        if (!isInDirection(source, candidate, direction)) {
            return false;
        }

        // We know that candidateRect is a candidate.. is currentRect
        // in a direction at all?
        if (!isInDirection(source, current, direction)) {
            return true;
        }

        // If candidate is closer than current then it is a better candidate
        if (isCandidateCloser(direction, source, candidate, current)) {
            return true;
        }
        // If current is closer than candidate then reject candidate
        if (isCandidateCloser(direction, source, current, candidate)) {
            return false;
        }

        // Otherwise compare weighted scores of major axis and center distances.
        int candidateDist = computeScore(getMajorAxisDistance(direction, source, candidate),
                getCenterDistance(direction, source, candidate));
        int rectDist = computeScore(getMajorAxisDistance(direction, source, current),
                getCenterDistance(direction, source, current));
        // Ties keep current, so among equal scores the earliest scanned item stays best.
        return candidateDist < rectDist;
    }

    /**
     * Steps one forward in the sorted list. Duplicates resolve to the last occurrence through
     * lastIndexOf; a null or absent node gets index -1, so the next item is the first one.
     */
    public static <T> T getNextInList(T node, ArrayList<T> containerItems, boolean wrapAround) {
        int size = containerItems.size();
        int nodeIndex = node == null ? -1 : containerItems.lastIndexOf(node);
        int nextIndex = nodeIndex + 1;
        if (nextIndex < size) {
            return containerItems.get(nextIndex);
        } else if (wrapAround && size > 0) {
            return containerItems.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns null when no item lies in the direction; focusedRect must already hold the focused
     * item's bounds.
     */
    public static <L, T> T findNextFocusFromRect(L container, ItemSource<L, T> itemSource,
                                          RectProvider<T> rectProvider, T focused, Rect focusedRect,
                                          int direction) {
        // The seed is a copy, so moving it leaves focusedRect untouched. Example: FOCUS_LEFT on a
        // rect spanning x 100 to 150 moves the seed to x 151 to 201.
        Rect bestCandidateRect = new Rect(focusedRect);
                /*
                 * Start with a rect just outside the focused one, opposite to the search direction
                 */
        switch (direction) {
            case FOCUS_LEFT:
                bestCandidateRect.offset(focusedRect.width() + 1, 0);
                break;
            case FOCUS_RIGHT:
                bestCandidateRect.offset(-(focusedRect.width() + 1), 0);
                break;
            case FOCUS_UP:
                bestCandidateRect.offset(0, focusedRect.height() + 1);
                break;
            case FOCUS_DOWN:
                bestCandidateRect.offset(0, -(focusedRect.height() + 1));
                break;
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }

        // Throws for any direction other than the four geometric ones before any item is read.
        int containerCount = itemSource.getItemCount(container);
        Rect containerRect = new Rect();
        T bestCandidate = null;
        for (int i = 0; i < containerCount; i++) {
            T candidate = itemSource.getItem(container, i);
            // Skips the focused item by reference, so an equal but distinct object is still
            // considered.
            if (candidate == focused) {
                continue;
            }
            // containerRect is reused for every item, so the winner's bounds are copied into
            // bestCandidateRect by value below.
            rectProvider.getBounds(candidate, containerRect);
            // is containerRect a candidate for focus?
            if (isBetterCandidate(direction, focusedRect, containerRect, bestCandidateRect)) {
                bestCandidateRect.set(containerRect);
                bestCandidate = candidate;
            }
        }
        return bestCandidate;
    }

    /**
     * Strict separation: dest must lie wholly beyond the source's leading edge, though shared
     * edges pass because of >= and <=.
     */
    public static boolean isInSearchDirection(int direction, Rect source, Rect dest) {
        switch(direction) {
            case FOCUS_UP:
                return source.top >= dest.bottom;
            case FOCUS_DOWN:
                return source.bottom <= dest.top;
            case FOCUS_LEFT:
                return source.left >= dest.right;
            case FOCUS_RIGHT:
                return source.right <= dest.left;
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * True only when candidate overlaps the source across the search axis and best does not.
     */
    public static boolean isCandidateCloser(
            int direction, Rect srcRect, Rect candidateRect, Rect bestRect) {

        boolean bestOverlap = isOverlappingInAxis(direction, srcRect, bestRect);
        boolean candidateOverlap = isOverlappingInAxis(direction, srcRect, candidateRect);

        if (bestOverlap || !candidateOverlap) {
            return false;
        }

        // The candidate overlaps the minor axis and best doesn't. Is the
        // best in the search direction?
        if (!isInSearchDirection(direction, srcRect, bestRect)) {
            return true;
        }

        // For up and down search directions, compare against the far edge of best.
        if (direction == FOCUS_UP || direction == FOCUS_DOWN) {
            // Example: FOCUS_DOWN, source.bottom 100, candidate.top 150 gives 50; best spans y 120
            // to 140, so its far-edge distance is 40 and the candidate is not closer.
            return getMajorAxisDistance(direction, srcRect, candidateRect) <
                    getMinorAxisDistance(direction, srcRect, bestRect);
        }
        // For left and right, overlap alone decides once best is in the search direction.
        return true;
    }


    /**
     * Looser than isInSearchDirection: dest may overlap the source as long as it extends past it.
     * Example: FOCUS_UP, source y 100 to 200, dest y 50 to 150 passes because 200 > 150 and 100 >
     * 50.
     */
    public static boolean isInDirection(Rect srcRect, Rect rejectRect, int direction) {
        switch(direction) {
            case FOCUS_UP:
                return (srcRect.top >= rejectRect.bottom ||
                        srcRect.bottom > rejectRect.bottom) &&
                        srcRect.top > rejectRect.top;
            case FOCUS_DOWN:
                return (srcRect.bottom <= rejectRect.top ||
                        srcRect.top < rejectRect.top) &&
                        srcRect.bottom < rejectRect.bottom;
            case FOCUS_LEFT:
                return (srcRect.left >= rejectRect.right ||
                        srcRect.right > rejectRect.right) &&
                        srcRect.left > rejectRect.left;
            case FOCUS_RIGHT:
                return (srcRect.right <= rejectRect.left ||
                        srcRect.left < rejectRect.left) &&
                        srcRect.right < rejectRect.right;
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }


    /**
     * Inclusive bounds, so rects that only share an edge count as overlapping across the search
     * axis.
     */
    public static boolean isOverlappingInAxis(int direction, Rect srcRect, Rect candidateRect) {
        switch(direction) {
            case FOCUS_UP:
            case FOCUS_DOWN:
                return (candidateRect.right >= srcRect.left && candidateRect.left <= srcRect.right);
            case FOCUS_LEFT:
            case FOCUS_RIGHT:
                return (candidateRect.bottom >= srcRect.top && candidateRect.top <= srcRect.bottom);
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }


    /**
     * rectA and rectB are overwritten on every compare, so one instance must not serve two sorts
     * at once.
     */
    public static class PositionComparator<T> implements Comparator<T> {

        public final Rect rectA = new Rect();
        public final Rect rectB = new Rect();
        public final boolean reversed;
        public final RectProvider<T> rectProvider;

        public PositionComparator(boolean layoutReversed, RectProvider<T> rectProvider) {
            this.reversed = layoutReversed;
            this.rectProvider = rectProvider;
        }

        @Override
        public int compare(T childA, T childB) {
            Rect rectA = this.rectA;
            Rect rectB = this.rectB;
            rectProvider.getBounds(childA, rectA);
            rectProvider.getBounds(childB, rectB);

            if (rectA.top < rectB.top) {
                return -1;
            } else if (rectA.top > rectB.top) {
                return 1;
            } else {
                if (rectA.left < rectB.left) {
                    return reversed ? 1 : -1;
                } else if (rectA.left > rectB.left) {
                    return reversed ? -1 : 1;
                } else {
                    if (rectA.bottom < rectB.bottom) {
                        return -1;
                    } else if (rectA.bottom > rectB.bottom) {
                        return 1;
                    } else {
                        if (rectA.right < rectB.right) {
                            return reversed ? 1 : -1;
                        } else if (rectA.right > rectB.right) {
                            return reversed ? -1 : 1;
                        } else {
                            // Returns 0 only when all four edges match, so items with equal bounds
                            // keep the order the stable sort received them in.
                            return 0;
                        }
                    }
                }
            }
        }
    }

    public interface RectProvider<T> {
        /**
         * Writes the item's bounds into outRect; callers reuse the Rect rather than take a new
         * one.
         */
        void getBounds(T v, Rect outRect);
    }

    /**
     * Items are read by position from 0 up to getItemCount minus one.
     */
    public interface ItemSource<T, V> {
        V getItem(T container, int position);
        int getItemCount(T container);
    }
}
