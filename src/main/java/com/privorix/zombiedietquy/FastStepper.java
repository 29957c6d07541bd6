/*
 * A Stepper reporting a rate of 0.05, slightly above the 0.04 of its SlowStepper parent.
 */
package com.privorix.zombiedietquy;

final class FastStepper
  extends SlowStepper
{
  FastStepper(ImpScene sc)
  {
    this.scene = sc;
  }
  
  @Override
  public final float getRate()
  {
    return 0.05F;
  }
  
  final ImpScene scene;
}
