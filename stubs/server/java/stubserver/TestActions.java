/*
 * Stand-in for the school platform's server: the actions of tests, answer cards and 小导演 topics.
 */
package stubserver;

class TestActions {

	static void register() {
	}
}
