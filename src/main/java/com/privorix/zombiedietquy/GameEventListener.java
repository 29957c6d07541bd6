/*
 * Receives game-state callbacks for blood, score and money totals, and for the end of a game.
 */
package com.privorix.zombiedietquy;

public interface GameEventListener
{
  void onBloodPlus(int blood);
  
  void onGameOver();

  void updateUI(int blood);
  
  void updateScore(int score, int money);
}
