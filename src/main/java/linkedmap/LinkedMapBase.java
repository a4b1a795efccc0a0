/*
 * Doubly linked chain of key/value entries in insertion order, plus a weakly held registry of
 * iterators that are told of each removal so they can skip the removed entry. findEntry scans from
 * the head by equals, and subclasses may replace it with a faster lookup. iterator() hands out an
 * AscendingIterator fixed to the current head and tail, and equals, hashCode and toString all walk
 * the chain through it. Entries never change key or value; only their links move.
 */
package linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedMapBase<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Head and tail of the chain; both null when empty and the same entry when there is one.
     */
    public LinkedEntry<K, V> first;
    public LinkedEntry<K, V> last;
    /**
     * Registered iterators as keys, held weakly so an iterator no longer referenced drops out;
     * only the keys are read.
     */
    public final WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Number of linked entries, raised in put and lowered in remove.
     */
    public int size = 0;

    /**
     * Linear search from the head calling equals on each stored key, so stored keys must be
     * non-null; a null argument simply finds nothing.
     */
    public LinkedEntry<K, V> findEntry(K key) {
        LinkedEntry<K, V> current = this.first;
        while (current != null) {
            if (current.key.equals(key)) {
                return current;
            }
            current = current.next;
        }
        return null;
    }

    /**
     * Appends at the tail. Returns null for a new key; for an existing key the map is left
     * unchanged and the current value is returned.
     */
    public V put(K key, V value) {
        LinkedEntry<K, V> existing = findEntry(key);
        if (existing != null) {
            return existing.value;
        }
        LinkedEntry<K, V> entry = new LinkedEntry<>(key, value);
        this.size++;
        LinkedEntry<K, V> tail = this.last;
        // Empty chain: the new entry becomes both head and tail.
        if (tail == null) {
            LinkedEntry<K, V> head = entry;
            this.first = head;
            this.last = head;
        } else {
            tail.next = entry;
            entry.prev = tail;
            this.last = entry;
        }
        return null;
    }

    /**
     * Returns the removed value, or null when the key is absent.
     */
    public V remove(K key) {
        LinkedEntry<K, V> entry = findEntry(key);
        if (entry == null) {
            return null;
        }
        this.size--;
        // Let live iterators step past the entry before it is unlinked
        if (!this.iterators.isEmpty()) {
            for (RemovalListener<K, V> listener : this.iterators.keySet()) {
                // CursorIterator.onRemove moves its cursor and end through this entry's prev and
                // next, which are still intact at this point and are cleared below.
                listener.onRemove(entry);
            }
        }
        // Splice out: the predecessor, or first when there is none, takes over the entry's
        // successor, and the successor, or last, takes over its predecessor.
        LinkedEntry<K, V> prev = entry.prev;
        if (prev != null) {
            prev.next = entry.next;
        } else {
            this.first = entry.next;
        }
        LinkedEntry<K, V> next = entry.next;
        if (next != null) {
            next.prev = prev;
        } else {
            this.last = prev;
        }
        // The removed entry keeps no references into the chain.
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }

    /**
     * Equal when sizes match and entries are pairwise equal in the same order, so the same
     * mappings in a different order are not equal; each call registers a fresh iterator in both
     * maps.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedMapBase)) {
            return false;
        }
        LinkedMapBase<?, ?> other = (LinkedMapBase<?, ?>) obj;
        if (this.size != other.size) {
            return false;
        }
        Iterator iterator = iterator();
        Iterator otherIterator = other.iterator();
        CursorIterator thisIterator = (CursorIterator) iterator;
        while (thisIterator.hasNext() && ((CursorIterator) otherIterator).hasNext()) {
            Map.Entry entry = (Map.Entry) thisIterator.next();
            Object otherEntry = ((CursorIterator) otherIterator).next();
            if ((entry == null && otherEntry != null) || (entry != null && !entry.equals(otherEntry))) {
                return false;
            }
        }
        return !thisIterator.hasNext() && !((CursorIterator) otherIterator).hasNext();
    }

    /**
     * Sum of entry hashes, so order does not matter: entries hashing to 3 and 5 give 8 either way.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (true) {
            CursorIterator thisIterator = (CursorIterator) iterator;
            if (!thisIterator.hasNext()) {
                return hash;
            }
            hash += ((Map.Entry<K, V>) thisIterator.next()).hashCode();
        }
    }

    /**
     * Each call registers the new iterator so remove can adjust it; since its end is the tail at
     * call time, entries appended afterwards are not visited.
     */
    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator = new AscendingIterator<>(this.first, this.last);
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Formats as [k1=v1, k2=v2]; an empty map gives [].
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (true) {
            CursorIterator thisIterator = (CursorIterator) iterator;
            if (thisIterator.hasNext()) {
                sb.append(((Map.Entry<K, V>) thisIterator.next()).toString());
                if (thisIterator.hasNext()) {
                    sb.append(", ");
                }
            } else {
                sb.append("]");
                return sb.toString();
            }
        }
    }

    /**
     * Map entry that is also a chain node; key and value are final and setValue always throws, so
     * only next and prev ever change.
     */
    public static final class LinkedEntry<K, V> implements Map.Entry<K, V> {
        public final K key;
        public LinkedEntry<K, V> next;
        public LinkedEntry<K, V> prev;
        public final V value;

        public LinkedEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LinkedEntry)) {
                return false;
            }
            LinkedEntry<?, ?> other = (LinkedEntry<?, ?>) obj;
            // Key and value must both be non-null, since equals is called on them here and
            // hashCode is called on them below.
            return this.key.equals(other.key) && this.value.equals(other.value);
        }

        @Override
        public final K getKey() {
            return this.key;
        }

        @Override
        public final V getValue() {
            return this.value;
        }

        @Override
        public final int hashCode() {
            // XOR of key and value hashes; e.g. key hash 6 and value hash 3 give 5.
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public final V setValue(V newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Callback that remove runs on each registered iterator before unlinking an entry.
     */
    public static abstract class RemovalListener<K, V> {
        public abstract void onRemove(LinkedEntry<K, V> entry);
    }

    /**
     * Walks from head toward tail: advance follows next, retreat follows prev.
     */
    public static final class AscendingIterator<K, V> extends CursorIterator<K, V> {
        public AscendingIterator(LinkedEntry<K, V> start, LinkedEntry<K, V> last) {
            super(start, last);
        }

        @Override
        public final LinkedMapBase.LinkedEntry<K, V> retreat(LinkedMapBase.LinkedEntry<K, V> linkedEntry) {
            return linkedEntry.prev;
        }

        @Override
        public final LinkedMapBase.LinkedEntry<K, V> advance(LinkedMapBase.LinkedEntry<K, V> linkedEntry) {
            return linkedEntry.next;
        }
    }

    /**
     * Mirror of AscendingIterator: advance follows prev, so a range whose start is the later entry
     * is walked backwards.
     */
    public static final class DescendingIterator<K, V> extends CursorIterator<K, V> {
        public DescendingIterator(LinkedEntry<K, V> start, LinkedEntry<K, V> last) {
            super(start, last);
        }

        @Override
        public final LinkedMapBase.LinkedEntry<K, V> retreat(LinkedMapBase.LinkedEntry<K, V> linkedEntry) {
            return linkedEntry.next;
        }

        @Override
        public final LinkedMapBase.LinkedEntry<K, V> advance(LinkedMapBase.LinkedEntry<K, V> linkedEntry) {
            return linkedEntry.prev;
        }
    }

    /**
     * Reads the map's current head on its first next, so entries added later are still reached.
     * When its current entry is removed it steps back to the predecessor, or returns to the start
     * state if there is none, so the next call resumes at the removed entry's successor.
     */
    public final class SafeIterator extends RemovalListener<K, V> implements Iterator {
        public LinkedEntry<K, V> current;
        public boolean atStart = true;

        @Override
        public final void onRemove(LinkedEntry<K, V> entry) {
            if (entry == this.current) {
                LinkedEntry<K, V> linkedEntry = this.current.prev;
                this.current = linkedEntry;
                this.atStart = linkedEntry == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (this.atStart) {
                return LinkedMapBase.this.first != null;
            }
            LinkedEntry<K, V> linkedEntry = this.current;
            return (linkedEntry == null || linkedEntry.next == null) ? false : true;
        }

        @Override
        public final Object next() {
            if (this.atStart) {
                this.atStart = false;
                this.current = LinkedMapBase.this.first;
            } else {
                LinkedEntry<K, V> linkedEntry = this.current;
                this.current = linkedEntry != null ? linkedEntry.next : null;
            }
            return this.current;
        }
    }

    /**
     * Walks a fixed inclusive range from cursor to end by advance; cursor becomes null once end
     * has been returned.
     */
    public abstract static class CursorIterator<K, V> extends RemovalListener<K, V> implements Iterator {
        public LinkedEntry<K, V> end;
        public LinkedEntry<K, V> cursor;

        public CursorIterator(LinkedEntry<K, V> start, LinkedEntry<K, V> last) {
            this.end = last;
            this.cursor = start;
        }

        /**
         * Keeps the range valid after a removal. Take A,B,C with cursor at B and end at C:
         * removing B moves the cursor to C; removing C instead moves end back to B and leaves the
         * cursor at B, which then finishes the walk.
         */
        @Override
        public final void onRemove(LinkedEntry<K, V> entry) {
            LinkedEntry<K, V> linkedEntry = this.end;
            // Removing the one entry that is both cursor and end empties the iterator.
            if (linkedEntry == entry && entry == this.cursor) {
                this.cursor = null;
                this.end = null;
            }
            LinkedEntry<K, V> linkedEntry2 = this.end;
            if (linkedEntry2 == entry) {
                this.end = retreat(linkedEntry2);
            }
            LinkedEntry<K, V> linkedEntry3 = this.cursor;
            if (linkedEntry3 == entry) {
                LinkedEntry<K, V> linkedEntry4 = this.end;
                this.cursor = (linkedEntry3 == linkedEntry4 || linkedEntry4 == null) ? null : advance(linkedEntry3);
            }
        }

        @Override
        public final boolean hasNext() {
            return this.cursor != null;
        }

        @Override
        public final Object next() {
            LinkedEntry<K, V> entry = this.cursor;
            LinkedEntry<K, V> l = this.end;
            // Returning end, or having no end, finishes the walk.
            this.cursor = (entry == l || l == null) ? null : advance(entry);
            return entry;
        }

        public abstract LinkedEntry<K, V> retreat(LinkedEntry<K, V> linkedEntry);

        public abstract LinkedEntry<K, V> advance(LinkedEntry<K, V> linkedEntry);
    }
}
