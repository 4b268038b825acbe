/*
 * Stand-in for the school platform's server: the actions of share records and the H5 pages.
 */
package stubserver;

class ShareActions {

	static void register() {
	}
}
