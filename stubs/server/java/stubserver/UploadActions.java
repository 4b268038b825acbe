/*
 * Stand-in for the school platform's server: the actions of file uploads.
 */
package stubserver;

class UploadActions {

	static void register() {
	}
}
