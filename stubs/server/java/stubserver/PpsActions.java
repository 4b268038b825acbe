/*
 * Stand-in for the school platform's server: the actions of 拍拍说 works, likes, comments and the picture recogniser.
 */
package stubserver;

class PpsActions {

	static void register() {
	}
}
