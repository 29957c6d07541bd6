package com.privorix.zombiedietquy;

/**
 * Stepper that runs at a fixed rate of 0.03.
 */
final class FixedTimeStep extends SlowStepper {
	final ImpScene scene;

	FixedTimeStep(ImpScene scene) {
		this.scene = scene;

	}

	@Override
	public final float getRate() {
		return 0.03f;
	}
}
