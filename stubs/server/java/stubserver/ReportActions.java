/*
 * Stand-in for the school platform's server: the actions of stage reports and class dynamics.
 */
package stubserver;

class ReportActions {

	static void register() {
	}
}
