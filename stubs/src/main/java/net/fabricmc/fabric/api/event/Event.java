// Stand-in for Fabric API's Event: listeners in registration order, combined into one invoker.
package net.fabricmc.fabric.api.event;

import java.util.*;
import java.util.function.Function;

public class Event<T> {
	private final List<T> listeners = new ArrayList<>();
	private final Function<List<T>, T> combiner;
	private T invoker;

	public Event(Function<List<T>, T> combiner) {
		this.combiner = combiner;
		this.invoker = combiner.apply(List.of());
	}

	public synchronized void register(T listener) {
		listeners.add(listener);
		invoker = combiner.apply(List.copyOf(listeners));
	}

	public T invoker() { return invoker; }
}
