package com.evvotix.merlincrm;

import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A stack of weakly held entries, oldest first. Entries that have been collected are dropped as
 * they are met, so size, iteration and peek only see live entries.
 */
public class WeakStack<T> extends AbstractCollection<T> {

	private final List<WeakReference<T>> refs = new ArrayList<WeakReference<T>>();

	@Override
	public boolean add(T entry) {
		return refs.add(new WeakReference<T>(entry));
	}

	/**
	 * Returns the newest live entry, or null when there is none.
	 */
	public T peek() {
		for (int i = refs.size() - 1; i >= 0; i--) {
			T entry = refs.get(i).get();
			if (entry != null)
				return entry;
		}
		return null;
	}

	/**
	 * Removes the newest reference to the entry.
	 */
	@Override
	public boolean remove(Object entry) {
		for (int i = refs.size() - 1; i >= 0; i--) {
			T e = refs.get(i).get();
			if (e != null && e.equals(entry)) {
				refs.remove(i);
				return true;
			}
		}
		return false;
	}

	@Override
	public int size() {
		for (Iterator<WeakReference<T>> it = refs.iterator(); it.hasNext();) {
			if (it.next().get() == null)
				it.remove();
		}
		return refs.size();
	}

	@Override
	public void clear() {
		refs.clear();
	}

	/**
	 * The iterator holds the next live entry strongly, so it never hands out a collected one. It
	 * does not support remove.
	 */
	@Override
	public Iterator<T> iterator() {
		final Iterator<WeakReference<T>> it = refs.iterator();
		return new Iterator<T>() {
			private T next = advance();

			private T advance() {
				while (it.hasNext()) {
					T e = it.next().get();
					if (e != null)
						return e;
				}
				return null;
			}

			public boolean hasNext() {
				return next != null;
			}

			public T next() {
				if (next == null)
					throw new NoSuchElementException();
				T e = next;
				next = advance();
				return e;
			}
		};
	}
}
