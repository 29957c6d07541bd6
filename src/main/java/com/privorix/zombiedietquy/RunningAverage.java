/*
 * Returns the sample unchanged for the first nine calls, then the mean of every sample so far.
 */
package com.privorix.zombiedietquy;

public final class RunningAverage
{
  private int sampleCount = 0;
  private float sum = 0;
  private float smoothedTotal = 0;

  public final float smooth(float sample)
  {
 
    sum += sample;
    sampleCount += 1;
    if (sampleCount >= 10) {
      sample = sum / sampleCount;
    }

    smoothedTotal += sample;

    return sample;
  }
}
