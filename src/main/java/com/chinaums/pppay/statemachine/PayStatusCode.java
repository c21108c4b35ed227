package com.chinaums.pppay.statemachine;

/**
 * A state of the NFC pay state machine, by its number (1 idle, 2-4 the standard mode, 5-8 the quick mode).
 */
public class PayStatusCode {
	private final int value;

	public PayStatusCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PayStatusCode && ((PayStatusCode) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	/** a move of the state machine from one state to another; param is what the trigger was fired with */
	public static class StatusEvent {
		public final int from;
		public final int to;
		public final Object param;

		public StatusEvent(int from, int to, Object param) {
			this.from = from;
			this.to = to;
			this.param = param;
		}
	}
}
