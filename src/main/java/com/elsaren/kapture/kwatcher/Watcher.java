package com.elsaren.kapture.kwatcher;

/**
 * Interface for kwatcher.
 */
public interface Watcher {

	/**
	 * Process File Events
	 */
	public void processEvents();
}
