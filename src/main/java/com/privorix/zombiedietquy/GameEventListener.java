package com.privorix.zombiedietquy;

/**
 * Callbacks through which the scene reports health, game over, UI refresh and score.
 */
public abstract interface GameEventListener
{
  public abstract void onBloodPlus(int free_blood);
  
  public abstract void onGameOver();

  public abstract void updateUI(int updateSet);
  
  public abstract void updateScore(int kill_zombie, int new_coin);
}
