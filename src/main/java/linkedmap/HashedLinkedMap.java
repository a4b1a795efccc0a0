/*
 * Insertion-ordered linked map that adds a HashMap index from key to entry, so findEntry avoids
 * the base class's linear scan; put and remove keep the index in step with the chain.
 */
package linkedmap;

import java.util.HashMap;

public final class HashedLinkedMap<K, V> extends LinkedMapBase<K, V> {
    public final HashMap<K, LinkedMapBase.LinkedEntry<K, V>> index = new HashMap<>();

    @Override
    public final LinkedMapBase.LinkedEntry<K, V> findEntry(K key) {
        return this.index.get(key);
    }

    @Override
    public final V put(K key, V value) {
        LinkedMapBase.LinkedEntry<K, V> existing = findEntry(key);
        // An existing key keeps its old value: the new value is dropped and the old one returned.
        if (existing != null) {
            return existing.value;
        }
        LinkedMapBase.LinkedEntry<K, V> entry = new LinkedMapBase.LinkedEntry<>(key, value);
        this.size++;
        LinkedMapBase.LinkedEntry<K, V> tail = this.last;
        if (tail == null) {
            LinkedMapBase.LinkedEntry<K, V> head = entry;
            this.first = head;
            this.last = head;
        } else {
            tail.next = entry;
            entry.prev = tail;
            this.last = entry;
        }
        // Without this, findEntry would miss the new entry and a second put of the same key would
        // link a duplicate.
        this.index.put(key, entry);
        return null;
    }

    @Override
    public final V remove(K key) {
        // super.remove finds the entry through findEntry, so the index must still hold the key
        // until this call returns.
        V removed = super.remove(key);
        this.index.remove(key);
        return removed;
    }
}
