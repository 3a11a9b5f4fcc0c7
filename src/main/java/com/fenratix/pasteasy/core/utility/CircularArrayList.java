/*
 * Implements a fixed-capacity list over a ring of slots, where head marks the first element and
 * tail the slot after the last. One spare slot means head equal to tail always reads as empty,
 * never full. Indexes pass through wrapIndex, and add and remove shift elements through the public
 * get and set, so those methods' bounds checks apply during the shift.
 */
package com.fenratix.pasteasy.core.utility;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class CircularArrayList<E> extends AbstractList<E> implements RandomAccess
{
    private final int arrayLength;

    private int head = 0;
    private int tail = 0;

    private final List<E> elements;

    public CircularArrayList(int capacity)
    {
        // Capacity 4 allocates 5 slots, so a full list has tail one slot behind head.
        this.arrayLength = capacity + 1;
        elements = new ArrayList<E>(Collections.nCopies(arrayLength, (E) null));
    }

    public int capacity()
    {
        return arrayLength - 1;
    }

    private int wrapIndex(int i)
    {
        // With five slots, -1 % 5 is -1 in Java, so the slot becomes -1 + 5 = 4.
        int m = i % arrayLength;
        if (m < 0) { // java modulus can be negative
            m += arrayLength;
        }
        return m;
    }

    private void shiftRight(int start, int last)
    {
        assert last > start;
        for (int i = last-1; i >= start; i--)
        {
            set(i+1, get(i));
        }
    }

    // Find size depending on how head and tail wrap.
    public int size()
    {
        // head,tail don't wrap
        // --H---T---
        // head equals tail when list is empty
        // OR
        // head,tail wrap
        // ---T--H---
        int tailOffset = (tail < head) ? arrayLength : 0;
        // With five slots, head 3 and tail 1 give 5 + (1 - 3) = 3 elements, in slots 3, 4 and 0.
        return tailOffset + (tail - head);
    }

    public E get(int i)
    {
        if (i < 0 || i >= size())
        {
            throw new IndexOutOfBoundsException();
        }
        return elements.get(wrapIndex(head + i));
    }

    public E set(int i, E e)
    {
        if (i < 0 || i >= size())
        {
            throw new IndexOutOfBoundsException();
        }
        return elements.set(wrapIndex(head+i), e);
    }

    public void add(int i, E e)
    {
        final int size = size();
        if (size == arrayLength-1)
        {
            throw new IllegalStateException("Cannot add element. CircularArrayList is filled to capacity.");
        }

        if (i < 0 || i > size)
        {
            throw new IndexOutOfBoundsException();
        }

        // increment rear for newly added element
        tail = wrapIndex(tail+1);

        // shift the elements following index i
        if (i < size)
        {
            // Tail has already moved, so size is one larger and the new last index is valid for
            // set during the shift.
            shiftRight(i, size);
        }

        set(i, e);
    }

    public E remove(int i)
    {
        final int size = size();
        if (i < 0 || i >= size)
        {
            throw new IndexOutOfBoundsException();
        }

        // Read before the shift, because the shift overwrites slot i.
        E toReturn = get(i);

        if(i > 0)
        {
            // Elements before i each move one slot right, overwriting i; advancing head then drops
            // the duplicate left in slot 0.
            shiftRight(0, i);
        }

        // increment the offset
        head = wrapIndex(head+1);

        return toReturn;
    }
}
