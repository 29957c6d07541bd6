/*
 * The base Stepper, with a rate of 0.04; FastStepper overrides it to return 0.05.
 */
package com.privorix.zombiedietquy;

public class SlowStepper
  implements Stepper
{
  private final float initialScale = 1.0F;
  private final double initialSpeed = 2.0D;
  
  @Override
  public float getRate()
  {
    return 0.04F;
  }
}
