package com.chinaums.pppay.status;

/**
 * The NFC pay state a page hands on to the pay-code page (the extra "statusMachineValue").
 */
public class PayStatusCode {
	private final int value;

	public PayStatusCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
