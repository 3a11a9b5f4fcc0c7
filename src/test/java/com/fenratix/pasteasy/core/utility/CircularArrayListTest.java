/*
 * Exercises CircularArrayList, whose capacity is fixed at construction: newest-first inserts and
 * removals must keep list order as its storage wraps, and overfilling or a bad index must throw.
 */
package com.fenratix.pasteasy.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class CircularArrayListTest {

    @Test
    public void newestFirstInsertsAndRemovalsWrapAroundTheRing() {
        CircularArrayList<String> list = new CircularArrayList<>(3);
        list.add(0, "a");
        list.add(0, "b");
        list.add(0, "c");
        assertEquals(Arrays.asList("c", "b", "a"), list);

        // Index 2 holds the oldest entry, "a"; removing it frees the slot that inserting "d" at 0
        // then reuses.
        assertEquals("a", list.remove(2));
        list.add(0, "d");
        assertEquals(Arrays.asList("d", "c", "b"), list);

        assertEquals("c", list.remove(1));
        list.add(1, "e");
        assertEquals(Arrays.asList("d", "e", "b"), list);
        assertEquals(3, list.size());
    }

    @Test
    public void aFullListRefusesMoreAndBadIndexesThrow() {
        CircularArrayList<Integer> list = new CircularArrayList<>(2);
        list.add(1);
        list.add(2);
        try {
            // A full list throws IllegalStateException, not an index error.
            list.add(3);
            fail("added past capacity");
        } catch (IllegalStateException expected) {
        }
        try {
            list.get(2);
            fail("read past the end");
        } catch (IndexOutOfBoundsException expected) {
        }
        list.remove(0);
        try {
            // Size is now 1, so inserts accept only indexes 0 to 1.
            list.add(3, 9);
            fail("inserted past the end");
        } catch (IndexOutOfBoundsException expected) {
        }
        assertEquals(Arrays.asList(2), list);
    }
}
