// Stand-in for the engine's loading view: the view shown while resources load.
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.ui.UIView;

public interface ILoadingView {

	UIView getView();
}
