/*
 * Runs the assistant's alignElement after every move and every scale of an element, so both
 * gestures get the same alignment pass.
 */
package com.talvador.gonamecard.ui;

final class AlignmentMoveListener implements Element.onScaleOrMoveListener {
	final AlignmentAssistant assistant;
	
	AlignmentMoveListener(AlignmentAssistant assistant) {
		this.assistant = assistant;
	}

	@Override
	public void onMoved(Element element) {
		assistant.alignElement(element);
	}

	@Override
	public void onScaled(Element element) {
		assistant.alignElement(element);
	}

}
