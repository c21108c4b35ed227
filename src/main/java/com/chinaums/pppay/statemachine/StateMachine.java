package com.chinaums.pppay.statemachine;

import java.util.ArrayList;
import java.util.List;

/**
 * The NFC pay state machine. A transition moves from one state to another when its trigger fires while the
 * machine is in the first state; each move is then reported through dispatcher with a StatusEvent.
 */
public class StateMachine {
	/** fires a PayStatusCode.StatusEvent after each move */
	public final Trigger dispatcher = new Trigger();
	private final List<PayStatusCode> states = new ArrayList<PayStatusCode>();
	private PayStatusCode state;

	public void addState(PayStatusCode code) {
		if (!states.contains(code)) {
			states.add(code);
		}
	}

	public void addTransition(Trigger trigger, final PayStatusCode from, final PayStatusCode to) {
		trigger.addListener(new Trigger.Listener() {
			@Override
			public void onTrigger(Object param) {
				PayStatusCode cur = getState();
				if (cur != null && cur.equals(from)) {
					transition(to);
					dispatcher.fire(new PayStatusCode.StatusEvent(from.getValue(), to.getValue(), param));
				}
			}
		});
	}

	public synchronized PayStatusCode getState() {
		return state;
	}

	public synchronized void setState(PayStatusCode code) {
		state = code;
	}

	/** moves to the known state with the same number as code */
	public synchronized void transition(PayStatusCode code) {
		int i = states.indexOf(code);
		state = i >= 0 ? states.get(i) : code;
	}
}
