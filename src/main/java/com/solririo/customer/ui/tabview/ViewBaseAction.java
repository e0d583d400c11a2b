/*
 * Contract for components that can be shown and hidden on demand.
 */
package com.solririo.customer.ui.tabview;

public interface ViewBaseAction {
	void show();

	void hide();
}
