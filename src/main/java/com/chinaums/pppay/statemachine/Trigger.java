package com.chinaums.pppay.statemachine;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of the NFC pay flow. Firing it tells its listeners; the state machine listens to the triggers of
 * its transitions.
 */
public class Trigger {
	public interface Listener {
		void onTrigger(Object param);
	}

	private final List<Listener> listeners = new ArrayList<Listener>();
	private Listener listener;

	/** sets the one outside listener (the state machine's own listeners stay) */
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	void addListener(Listener l) {
		listeners.add(l);
	}

	public void fire(Object param) {
		for (Listener l : new ArrayList<Listener>(listeners)) {
			l.onTrigger(param);
		}
		if (listener != null) {
			listener.onTrigger(param);
		}
	}
}
