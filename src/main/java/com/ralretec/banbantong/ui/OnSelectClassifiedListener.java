/*
 * Callback that ClassifyAdapter.selectClassify invokes with itself and the chosen position.
 */
package com.ralretec.banbantong.ui;

public interface OnSelectClassifiedListener {

	void onClassifySelected(ClassifyAdapter adapter, int position);

}
