/*
 * Stand-in for the school platform's server: the actions of lead reading: books, lessons and their packages.
 */
package stubserver;

class LessonActions {

	static void register() {
	}
}
