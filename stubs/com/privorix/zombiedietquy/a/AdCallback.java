// Stand-in for the ad SDK's reward callback: the SDK grants coins through it.
package com.privorix.zombiedietquy.a;

public interface AdCallback {
	void doAddCoin(int coinType, int coinNumber);
}
