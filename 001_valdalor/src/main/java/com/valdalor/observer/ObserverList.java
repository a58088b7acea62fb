/*
 * Keeps observers in a Vector. add, remove, contains and clear act on it directly, while visit
 * hands each observer to a Visitor.
 */
package com.valdalor.observer;

import java.util.Vector;

/**
 * Observers in the order they were added. visit walks a copy, so observers may be added or
 * removed meanwhile.
 */
public class ObserverList {

	public interface Visitor {
		public void visit(Observer o);
	}

	public void add(Observer o) {
		// There is no duplicate check. An observer added twice is visited twice, and one remove
		// takes out only its first entry.
		list.add(o);
	}

	public void remove(Observer o) {
		list.remove(o);
	}

	public boolean contains(Observer o) {
		return list.contains(o);
	}

	public void clear() {
		list.clear();
	}

	public void visit(Visitor visitor) {
		// The array is a snapshot, so observers that a visitor adds or removes take effect only on
		// the next visit.
		Object[] observers = list.toArray();
		for (int i = 0; i < observers.length; i++) {
			visitor.visit((Observer) observers[i]);
		}
	}

	private Vector<Observer> list = new Vector<Observer>();
}
