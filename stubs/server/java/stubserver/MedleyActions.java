/*
 * Stand-in for the school platform's server: the actions of 串烧 medleys.
 */
package stubserver;

class MedleyActions {

	static void register() {
	}
}
