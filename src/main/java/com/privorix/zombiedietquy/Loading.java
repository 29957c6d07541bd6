package com.privorix.zombiedietquy;

import com.doodlemobile.basket.interfaces.ILoadingView;
import com.doodlemobile.basket.ui.UIView;

/**
 * The loading screen shown while resources load: the inflated ui_loading view.
 */
final class Loading implements ILoadingView {
	private final UIView view;

	Loading(UIView view) {
		this.view = view;
	}

	@Override
	public UIView getView() {
		return view;
	}
}
