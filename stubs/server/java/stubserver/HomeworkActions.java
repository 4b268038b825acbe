/*
 * Stand-in for the school platform's server: the actions of the online hub, assigning and checking homework, a student's recordings.
 */
package stubserver;

class HomeworkActions {

	static void register() {
	}
}
